package permission;

/**
 * A permission the user refused, and whether the system will still ask for it again.
 */
public class DeniedPermission {
    private final String name;
    private final boolean canAskAgain;

    public DeniedPermission(String name, boolean canAskAgain) {
        this.name = name;
        this.canAskAgain = canAskAgain;
    }

    public String getName() {
        return name;
    }

    public boolean isCanAskAgain() {
        return canAskAgain;
    }
}
