/*
 * Plain holder for a tip's title, body text and icon resource id, all set by the constructor.
 */
package tordebex.ctfastcharging.models;

public class BatteryHelpTipModel {

    public String title;
    public String content;
    public int resIcon;

    public BatteryHelpTipModel(String title, String content, int resIcon) {
        this.title = title;
        this.content = content;
        this.resIcon = resIcon;
    }
}
