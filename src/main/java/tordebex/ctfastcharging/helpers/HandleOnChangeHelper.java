/*
 * Single-method callback interface; implementers supply onDataChanged for callers to notify.
 */
package tordebex.ctfastcharging.helpers;

public interface HandleOnChangeHelper {
    public void onDataChanged();
}
