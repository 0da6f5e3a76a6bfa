#!/usr/bin/env bash
# Run by Maven (pom.xml) in generate-sources: unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path, and links the app's and the AARs' resources
# with aapt2 into R.java (for the app and every library package, same ids) and the resource apk
# that Robolectric reads.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
t=$PWD/target
rm -rf "$t/unpacked" "$t/res-zip" "$t/generated-sources/r"
mkdir -p "$t/unpacked" "$t/res-zip" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

# unzip exits 1 on a warning, such as an empty classes.jar.
unjar() { unzip -qq -o "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 1 ]; }

links=()
packages=()
for dir in "$t"/aar/main/*/; do
    name=$(basename "$dir")
    u="$t/unpacked/$name"
    unzip -q -o "$dir"/*.aar -d "$u"
    for jar in "$u"/classes.jar "$u"/libs/*.jar; do
        [ -f "$jar" ] && unjar "$jar" "$t/classes"
    done
    if [ -d "$u/res" ]; then
        # API 30+ folders name framework resources that the API 29 framework-res lacks.
        rm -rf "$u"/res/*-v3[0-9]*
        aapt2 compile --dir "$u/res" -o "$t/res-zip/$name.zip"
        links+=(-R "$t/res-zip/$name.zip")
    fi
    if [ -s "$u/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -n 1)")
    fi
done
# AARs that only the tests use (androidx.test:monitor, which Robolectric brings).
for dir in "$t"/aar/test/*/; do
    name=$(basename "$dir")
    [ -d "$t/unpacked/$name" ] && continue
    unzip -q -o "$dir"/*.aar classes.jar -d "$t/unpacked/$name"
    unjar "$t/unpacked/$name/classes.jar" "$t/test-classes"
done

aapt2 compile --dir src/main/res -o "$t/res-zip/app.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml -A src/main/assets \
    --auto-add-overlay "${links[@]}" -R "$t/res-zip/app.zip" \
    --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=soft.keys.back.buttons.home.keys
PROPS
