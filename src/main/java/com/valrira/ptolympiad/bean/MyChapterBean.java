/*
 * Two separate lists come from one response: course carries each course's progress counts, and
 * modules carries the module ids and names.
 */
package com.valrira.ptolympiad.bean;

import java.util.List;

/**
 * The user's courses, and the modules they belong to.
 */
public class MyChapterBean {
    private List<CourseBean> course;
    private List<ModulesBean> modules;

    public List<CourseBean> getCourse() {
        return course;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class CourseBean {
        private String id;
        private String title;
        private String pic_url;
        /**
         * total_videos and complete_video are ints; as a share, 3 of 12 is 25%, and a total of 0
         * must be checked before dividing.
         */
        private int total_videos;
        private int complete_video;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public int getTotal_videos() {
            return total_videos;
        }

        public int getComplete_video() {
            return complete_video;
        }
    }

    public static class ModulesBean {
        /**
         * An int id, unlike ModuleEntity's string id, so matching the two needs a conversion.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
