/*
 * Public-field record of one recommended app; most strings default to empty, while feature and
 * position start as null.
 */
package tordebex.ctfastcharging.models;

public class RecommendModel {
    public String adsType = "";
    public String category = "";
    public String description = "";
    public String link = "";
    public String appId = "";
    public String packageName = "";
    public String name = "";
    public String icon = "";
    public String feature;
    public String position;
}
