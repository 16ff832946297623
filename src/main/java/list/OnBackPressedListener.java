package list;

/**
 * Implemented by fragments that handle the back press of their activity; true consumes it.
 */
public interface OnBackPressedListener {
    boolean doBack();
}
