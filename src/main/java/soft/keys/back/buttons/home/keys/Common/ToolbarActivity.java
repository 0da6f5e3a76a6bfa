/*
 * Base for sub-screens shown under a toolbar with a back arrow. Subclasses call
 * setContentWithToolbar instead of setContentView, and their layout must contain a Toolbar with
 * the id toolBar.
 */
package soft.keys.back.buttons.home.keys.Common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import soft.keys.back.buttons.home.keys.R;

/**
 * A sub-screen under its toolBar, whose up arrow returns like the back key.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    protected void setContentWithToolbar(int layout) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow's id; routing it to onBackPressed makes it act like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
