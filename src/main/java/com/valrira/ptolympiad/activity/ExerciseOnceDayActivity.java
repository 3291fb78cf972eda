package com.valrira.ptolympiad.activity;

/**
 * The daily exercise: the exercise page with no video or course given.
 */
public class ExerciseOnceDayActivity extends ExerciseOnlineActivity {
}
