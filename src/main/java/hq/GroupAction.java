package hq;

import router.BaseRouter;

/**
 * The pages the group chat opens, through the app's router.
 */
public class GroupAction {
    private final BaseRouter router;

    public GroupAction(BaseRouter router) {
        this.router = router;
    }

    /** The member list; the member picked there comes back as result 29 ("user"). */
    public void openGroupMembers(int groupId, String from) {
        router.openGroupMembers(groupId, from);
    }

    public void openFindData(int userId) {
        router.openUserDetailById(userId);
    }

    public void openPrivateChat(int userId) {
        router.openChat(userId);
    }

    /** The common words; the word picked there comes back as result 28 ("str"). */
    public void openCommonWords() {
        router.openCommonWords();
    }
}
