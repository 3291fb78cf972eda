/*
 * Has only nested types, and each reuses a home type. FreeBean is a FreesEntity with nothing
 * added, and ChaptersBean is a ChaptersEntity with four more fields, so both read the inherited
 * fields the same way the home page does.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * A subject's modules and free courses.
 */
public class SubjectData {

    public static class FreeBean extends HomeDataBean.FreesEntity {
    }

    public static class ModulesBean {
        /**
         * ModulesBean has setters for every field, so it can be filled in code as well as from a
         * response; its id is an int, unlike ModuleEntity's string.
         */
        private int id;
        private String name;
        private List<ChaptersBean> chapters;

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        /**
         * A home chapter with the fields the subject list adds.
         */
        public static class ChaptersBean extends HomeDataBean.ModuleEntity.ChaptersEntity {
            /**
             * Inherits every ChaptersEntity field and setter; the four added fields are strings
             * with setters only.
             */
            private String author;
            private String img;
            private String like;
            private String visit;

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setLike(String like) {
                this.like = like;
            }

            public void setVisit(String visit) {
                this.visit = visit;
            }
        }
    }
}
