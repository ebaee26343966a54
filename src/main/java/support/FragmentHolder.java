package support;

/**
 * The fragment a request tree node belongs to.
 */
public class FragmentHolder {
}
