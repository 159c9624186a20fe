/*
 * Orders crash report custom attributes by key, in natural case-sensitive String order.
 */
package app.adapters;

import java.util.Comparator;

import report.CrashReport;

public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((CrashReport.CustomAttribute) obj).getKey().compareTo(((CrashReport.CustomAttribute) obj2).getKey());
    }
}
