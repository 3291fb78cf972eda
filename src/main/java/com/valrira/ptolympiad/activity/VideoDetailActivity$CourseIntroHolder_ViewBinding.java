/*
 * Binds twenty-four views of VideoDetailActivity's CourseIntroHolder by id under a root the caller
 * passes, and clears them on unbind. Unlike the activity bindings, there is no decor-view
 * constructor, so the caller must pass the view that holds the intro page. Every lookup is
 * required and throws if the id is absent or the view has the wrong type. The fields cover the
 * share and rank icons, the evaluation containers, the video and exercise progress bars, and the
 * course texts and counts.
 */
package com.valrira.ptolympiad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.view.IconTextView;

/**
 * Binds the course introduction page's views. Named by the holder's binary name, as ButterKnife looks it up.
 */
public class VideoDetailActivity$CourseIntroHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here marks the bindings as cleared.
   */
  private VideoDetailActivity.CourseIntroHolder target;

  /**
   * source bounds the search, so each id must resolve to a view inside it.
   */
  @UiThread
  public VideoDetailActivity$CourseIntroHolder_ViewBinding(VideoDetailActivity.CourseIntroHolder target, View source) {
    this.target = target;

    // These two lookups request IconTextView.class, so a plain TextView under either id fails the
    // type check.
    target.itvDetailShare = Utils.findRequiredViewAsType(source, R.id.itv_detail_share, "field 'itvDetailShare'", IconTextView.class);
    target.itvToRank = Utils.findRequiredViewAsType(source, R.id.itv_to_rank, "field 'itvToRank'", IconTextView.class);
    // The bindings run in alphabetical order of field name. The lookups are independent of each
    // other, so their order has no effect.
    target.llEvaluateAllContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_all_container, "field 'llEvaluateAllContainer'", LinearLayout.class);
    target.llEvaluateContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_container, "field 'llEvaluateContainer'", LinearLayout.class);
    target.llEvaluateResultContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_result_container, "field 'llEvaluateResultContainer'", LinearLayout.class);
    target.llExerciseProgressContainer = Utils.findRequiredViewAsType(source, R.id.ll_exercise_progress_container, "field 'llExerciseProgressContainer'", LinearLayout.class);
    target.llStudentRankContainer = Utils.findRequiredViewAsType(source, R.id.ll_student_rank_container, "field 'llStudentRankContainer'", LinearLayout.class);
    target.llUserEvaluateResultAllContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_evaluate_result_all_container, "field 'llUserEvaluateResultAllContainer'", LinearLayout.class);
    target.llUserEvaluateResultContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_evaluate_result_container, "field 'llUserEvaluateResultContainer'", LinearLayout.class);
    target.llVideoProgressContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_progress_container, "field 'llVideoProgressContainer'", LinearLayout.class);
    // Both lookups require a ProgressBar; a view of any other type under these ids throws.
    target.pbExerciseComplete = Utils.findRequiredViewAsType(source, R.id.pb_exercise_complete, "field 'pbExerciseComplete'", ProgressBar.class);
    target.pbVideoLearn = Utils.findRequiredViewAsType(source, R.id.pb_video_learn, "field 'pbVideoLearn'", ProgressBar.class);
    target.tvCourseIntro = Utils.findRequiredViewAsType(source, R.id.tv_course_intro, "field 'tvCourseIntro'", TextView.class);
    target.tvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'tvEvaluateNum'", TextView.class);
    target.tvExerciseComplete = Utils.findRequiredViewAsType(source, R.id.tv_exercise_complete, "field 'tvExerciseComplete'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvExerciseTotal = Utils.findRequiredViewAsType(source, R.id.tv_exercise_total, "field 'tvExerciseTotal'", TextView.class);
    target.tvLearnedNum = Utils.findRequiredViewAsType(source, R.id.tv_learned_num, "field 'tvLearnedNum'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_user_evaluate_num, "field 'tvUserEvaluateNum'", TextView.class);
    target.tvVideoLearned = Utils.findRequiredViewAsType(source, R.id.tv_video_learned, "field 'tvVideoLearned'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvVideoTotal = Utils.findRequiredViewAsType(source, R.id.tv_video_total, "field 'tvVideoTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still has the
    // holder while a second call finds null.
    VideoDetailActivity.CourseIntroHolder target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here in the same order. A field added to one
    // list must also be added to the other, or the holder keeps that view after unbind.
    target.itvDetailShare = null;
    target.itvToRank = null;
    target.llEvaluateAllContainer = null;
    target.llEvaluateContainer = null;
    target.llEvaluateResultContainer = null;
    target.llExerciseProgressContainer = null;
    target.llStudentRankContainer = null;
    target.llUserEvaluateResultAllContainer = null;
    target.llUserEvaluateResultContainer = null;
    target.llVideoProgressContainer = null;
    target.pbExerciseComplete = null;
    target.pbVideoLearn = null;
    target.tvCourseIntro = null;
    target.tvEvaluateNum = null;
    target.tvExerciseComplete = null;
    target.tvExerciseNum = null;
    target.tvExerciseTotal = null;
    target.tvLearnedNum = null;
    target.tvTeacherName = null;
    target.tvTitle = null;
    target.tvUserEvaluateNum = null;
    target.tvVideoLearned = null;
    target.tvVideoNum = null;
    target.tvVideoTotal = null;
  }
}
