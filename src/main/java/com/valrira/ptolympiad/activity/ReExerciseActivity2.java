package com.valrira.ptolympiad.activity;

/**
 * Reviews the exercises of a finished video ("vid" extra); the page gives no points for them.
 */
public class ReExerciseActivity2 extends ExerciseOnlineActivity {
}
