package fragmentinsets;

/**
 * Tells which keyboard insets a fragment handles.
 */
public interface ImeInsetProvider {
    /** The inset types this fragment handles for the keyboard, 0 for none. */
    int getImeInset();
}
