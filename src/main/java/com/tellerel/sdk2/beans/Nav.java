/*
 * Menu entry with name, type, content, icon and url strings plus a back flag. Entries come either
 * from parsed JSON, such as the nav lists in UserBallBean and the Nav that KyzhWealActivity reads
 * with Gson, or from NavBuilder. NavBuilder sets name and type up front and chains the optional
 * fields onto one Nav it owns.
 */
package com.tellerel.sdk2.beans;

/**
 * 悬浮球菜单与福利中心的入口, type "999" 为网页
 */
public class Nav {
    private String name;
    private String type;
    private String content;
    private String icon;
    private String url;
    private String o;
    private boolean back;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public void setO(String o) {
        this.o = o;
    }

    public boolean getBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public static class NavBuilder {
        private final Nav nav = new Nav();

        public NavBuilder(String name, String type) {
            nav.name = name;
            nav.type = type;
        }

        public NavBuilder setContent(String content) {
            nav.content = content;
            return this;
        }

        public NavBuilder setUrl(String url) {
            nav.url = url;
            return this;
        }

        public NavBuilder setBack(boolean back) {
            nav.back = back;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls made after build still change the
         * Nav already handed out.
         */
        public Nav build() {
            return nav;
        }
    }
}
