/*
 * Defines the five wiki tabs, each constant holding a fixed French label string in its public
 * field.
 */
package quavevik.tropiwiki.gui.tabs;

public enum WikiTab {
    APPARITION("Apparition"),
    STATISTIQUES("Statistiques"),
    EVOLUTIONS("Évolutions"),
    TALENTS("Talents"),
    ATTAQUES("Attaques");

    public final String label;

    WikiTab(String label) {
        this.label = label;
    }
}
