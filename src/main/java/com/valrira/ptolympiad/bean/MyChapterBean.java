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
        private int total_videos;
        private int complete_video;
    }

    public static class ModulesBean {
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
