/*
 * An immutable message carrying what a course reload needs. Any field may be null or false, and
 * extra has no fixed type, so its reader must know what was put there.
 */
package event;

import java.util.List;

/**
 * Asks the course screens to reload. moduleIds, when given, name a module to select (its parents
 * first, the module last); reMeasure asks for the pages to be rebuilt.
 */
public class RefreshEvent {
    /**
     * May be null when no module is to be selected.
     */
    private final List<Integer> moduleIds;
    private final Object extra;
    private final boolean reMeasure;

    public RefreshEvent(List<Integer> moduleIds, Object extra, boolean reMeasure) {
        this.moduleIds = moduleIds;
        this.extra = extra;
        this.reMeasure = reMeasure;
    }

    public List<Integer> getModuleIds() {
        return moduleIds;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isReMeasure() {
        return reMeasure;
    }
}
