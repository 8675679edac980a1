package app.ids;

/**
 * Both arrays are public: the references are final but their elements stay writable.
 */
public final class ResourceIds {

    public static final int[] primaryIds = {
        2130903099,
        2130903156,
        2130903801,
        2130903828
    };

    public static final int[] secondaryIds = {
        2130903667,
        2130903794
    };

}
