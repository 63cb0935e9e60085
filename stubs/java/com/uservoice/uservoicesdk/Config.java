// Stand-in for the UserVoice help-desk SDK (help-desk service, not rebuilt): the settings the app gives it.
package com.uservoice.uservoicesdk;

public class Config {

    private final String site;
    private boolean showForum = true;
    private boolean showPostIdea = true;
    private String userId;
    private String userName;
    private String userEmail;

    public Config(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public boolean shouldShowForum() {
        return showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public boolean shouldShowPostIdea() {
        return showPostIdea;
    }

    /**
     * Only stored here. This stub's launch opens the site in a browser and ignores these values
     * and the show flags, unlike the SDK, which shows its own in-app screens.
     */
    public void identifyUser(String id, String name, String email) {
        this.userId = id;
        this.userName = name;
        this.userEmail = email;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
