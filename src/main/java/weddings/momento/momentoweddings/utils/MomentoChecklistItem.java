/*
 * Holds one MomentoItemType. With six types, each closed step adds a sixth, so two open items mean
 * a progress of four sixths.
 */
package weddings.momento.momentoweddings.utils;

/**
 * One open onboarding step on the home tab. The progress is the share of MomentoItemType values
 * that are no longer open.
 */
public class MomentoChecklistItem {

    public enum MomentoItemType {
        TYPE_PROFILE,
        TYPE_CHAT,
        TYPE_POST,
        TYPE_WEDDING,
        TYPE_REGISTRY,
        TYPE_COUPLE_STORY
    }

    public MomentoItemType type;

    public MomentoChecklistItem(MomentoItemType type) {
        this.type = type;
    }
}
