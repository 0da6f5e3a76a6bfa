package soft.keys.back.buttons.home.keys.Adapters;

/**
 * Called with the position of the tapped row or cell.
 */
public interface Item_Getter {
    void itemgetter(int pos);
}
