/*
 * Models the category tree in four nested levels: a first-level category, its second-level
 * children, each child's filter groups (ScreenBean), and each group's options (ListBean). When a
 * list field is null, its getter builds a new empty ArrayList on every call. Adding to that
 * returned list therefore does not change the bean; setChildlist, setScreen or setList must be
 * called to store items. Both selected flags are client-side state that is carried along when the
 * object is serialized.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One first-level category with its second-level ones and their filters. Serializable (and only
 * that) because it travels as an Intent extra. selected is a UI flag, not from the server. List
 * getters return an empty list for null.
 */
public class ClassifyAllBean implements Serializable {

    private String id;
    private String name;
    /**
     * Null until it is set or parsed; getChildlist covers that case with a throwaway list.
     */
    private List<ChildlistBean> childlist;
    /**
     * Defaults to false and is written with the rest of the object when it is serialized into an
     * Intent.
     */
    private boolean selected;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When the field is set, the stored list itself is returned, so a caller that edits it changes
     * the bean directly.
     */
    public List<ChildlistBean> getChildlist() {
        return childlist == null ? new ArrayList<ChildlistBean>() : childlist;
    }

    public void setChildlist(List<ChildlistBean> childlist) {
        this.childlist = childlist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A second-level category; its screen list holds the filter groups shown for it.
     */
    public static class ChildlistBean implements Serializable {

        private String id;
        private String name;
        private List<ScreenBean> screen;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ScreenBean> getScreen() {
            return screen == null ? new ArrayList<ScreenBean>() : screen;
        }

        public void setScreen(List<ScreenBean> screen) {
            this.screen = screen;
        }

        /**
         * One filter group: title names the group and list holds its options.
         */
        public static class ScreenBean implements Serializable {

            private String id;
            private String title;
            private List<ListBean> list;

            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ListBean> getList() {
                return list == null ? new ArrayList<ListBean>() : list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One option inside a filter group. Nothing in these classes limits how many options
             * of a group can be selected at the same time.
             */
            public static class ListBean implements Serializable {

                private String id;
                private String title;
                private String image;
                private boolean selected;

                public String getId() {
                    return id == null ? "" : id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title == null ? "" : title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getImage() {
                    return image == null ? "" : image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
