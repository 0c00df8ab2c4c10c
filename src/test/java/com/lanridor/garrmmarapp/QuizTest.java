/*
 * Robolectric tests for a lesson's quizzes: the list, the empty cases, taking a quiz, its score,
 * the back confirmation, exit and the answer review. quizList builds LessonBottomNavigation with
 * less_id and less_name extras and picks the quiz menu item; takeQuiz goes on from there to the
 * result screen. Edge cases use answerAll, which points the app at a server that gives one fixed
 * JSON answer to every call.
 */
package com.lanridor.garrmmarapp;

import static com.lanridor.garrmmarapp.BrowseTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanridor.garrmmarapp.activity.LessonBottomNavigation;
import com.lanridor.garrmmarapp.activity.QuizActivity;
import com.lanridor.garrmmarapp.activity.QuizResultActivity;
import com.lanridor.garrmmarapp.activity.QuizViewAnswereActivity;
import com.lanridor.garrmmarapp.activity.StartQuizActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTest {

    /**
     * exitGoesBackToTheLessonsQuizList expects the name passed here as the title of the quiz list
     * it returns to.
     */
    private static QuizActivity quizList(String less_id, String less_name) {
        Intent intent = new Intent(app(), LessonBottomNavigation.class)
                .putExtra("less_id", less_id).putExtra("less_name", less_name);
        LessonBottomNavigation lesson = Robolectric.buildActivity(LessonBottomNavigation.class, intent).setup().get();
        shadowOf(lesson).clickMenuItem(R.id.action_quiz);
        return next(lesson, QuizActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the plant quiz: right, wrong, right. */
    private static QuizResultActivity takeQuiz() {
        // Lesson "1" has one quiz of three questions, and its first row is the one started.
        RecyclerView quizzes = list(quizList("1", "Parts of a plant"), R.id.rv_quizDetails);
        quizzes.getChildAt(0).findViewById(R.id.btnStartQuiz).performClick();
        // The list's context is the QuizActivity, so the started screen is read from it.
        StartQuizActivity quiz = next((android.app.Activity) quizzes.getContext(), StartQuizActivity.class);
        waitFor(() -> text(quiz, R.id.txtQuestion).length() > 0);
        // Each answer is clicked, then Next; after the third Next the result screen starts.
        for (int answer : new int[]{R.id.lytAns2, R.id.lytAns3, R.id.lytAns3}) {
            click(quiz, answer);
            click(quiz, R.id.btnNext);
        }
        return next(quiz, QuizResultActivity.class);
    }

    @Test
    public void quizMenuListsTheLessonsQuizzes() {
        RecyclerView quizzes = list(quizList("1", "Parts of a plant"), R.id.rv_quizDetails);
        assertEquals(1, quizzes.getChildCount());
        View row = quizzes.getChildAt(0);
        // Label text kept as the app shows it, with the question count 3 after it.
        assertEquals("एकूण प्रश्न : 3", ((TextView) row.findViewById(R.id.txtTotalQue)).getText().toString());
        assertEquals("Parts of a plant", ((TextView) row.findViewById(R.id.txtQuizName)).getText().toString());
    }

    @Test
    public void lessonWithoutQuizSaysSo() {
        QuizActivity quiz = quizList("2", "Water cycle");
        waitForToast("There is no quiz for this lesson yet");
        // No adapter is set when the lesson has no quiz.
        assertEquals(null, ((RecyclerView) quiz.findViewById(R.id.rv_quizDetails)).getAdapter());
    }

    @Test
    public void quizListIsEmptyOnlyWhenNoQuizHasQuestions() throws Exception {
        Intent intent = new Intent(app(), QuizActivity.class).putExtra("less_id", "1").putExtra("less_name", "Plants");
        // An empty fetch_data list shows the empty panel.
        answerAll("{\"responsecode\":\"200\",\"fetch_data\":[]}");
        QuizActivity none = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        waitFor(() -> none.findViewById(R.id.noDescriptionLayout).getVisibility() == View.VISIBLE);

        // Template for one quiz entry. A quiz with three questions and one with none both get a
        // row, and the empty panel stays hidden.
        String quiz = "{\"QuizName\":\"%s\",\"DetailDescription\":\"\",\"Question\":%d,\"PointsPerMarks\":1}";
        answerAll("{\"responsecode\":\"200\",\"fetch_data\":[" + String.format(quiz, "Plant quiz", 3) + ","
                + String.format(quiz, "New quiz", 0) + "]}");
        QuizActivity two = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        assertEquals(2, list(two, R.id.rv_quizDetails).getChildCount());
        assertEquals(View.GONE, two.findViewById(R.id.noDescriptionLayout).getVisibility());
    }

    @Test
    public void quizWithoutQuestionsSaysSoAndTakesNoAnswer() throws Exception {
        answerAll("{\"responsecode\":\"200\",\"responsemessage\":\"Success\",\"fetch_data\":[]}");
        // totQue 0 with an empty question list must raise an AlertDialog and leave the answers
        // disabled.
        Intent intent = new Intent(app(), StartQuizActivity.class).putExtra("less_id", "1").putExtra("totQue", 0);
        StartQuizActivity quiz = Robolectric.buildActivity(StartQuizActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(quiz.findViewById(R.id.lytAns1).isEnabled());
    }

    @Test
    public void answeringEveryQuestionCountsTheScore() {
        QuizResultActivity result = takeQuiz();
        // Right, wrong, right gives a score of 2, shown as "2/3" with 2 correct and 1 wrong.
        assertEquals(2, result.getIntent().getIntExtra("score", -1));
        assertEquals("2/3", text(result, R.id.txtTotalQue));
        assertEquals("2", text(result, R.id.txtCorrectAns));
        assertEquals("1", text(result, R.id.txtWrongAns));
    }

    @Test
    public void nextNeedsAnAnswerAndBackAsksFirst() {
        Intent intent = new Intent(app(), StartQuizActivity.class).putExtra("less_id", "1").putExtra("totQue", 3);
        StartQuizActivity quiz = Robolectric.buildActivity(StartQuizActivity.class, intent).setup().get();
        // Waits for the first question to arrive before any click.
        waitFor(() -> text(quiz, R.id.txtQuestion).length() > 0);
        assertEquals("Which part takes in water?", text(quiz, R.id.txtQuestion));
        // Next without a choice shows a toast and stays on the first question.
        click(quiz, R.id.btnNext);
        assertEquals("Please choice any one answer.", ShadowToast.getTextOfLatestToast());
        assertEquals("Which part takes in water?", text(quiz, R.id.txtQuestion));

        // The first option is wrong for this question, so the score stays 0 of 3.
        click(quiz, R.id.lytAns1);
        assertEquals("गुण 0/3", text(quiz, R.id.txtYourScore));
        click(quiz, R.id.btnNext);
        assertEquals("Which part makes food?", text(quiz, R.id.txtQuestion));

        // Back asks first: the screen stays open until the positive button is pressed.
        quiz.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(quiz.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void exitGoesBackToTheLessonsQuizList() {
        QuizResultActivity result = takeQuiz();
        click(result, R.id.btnExit);
        // Exit starts a fresh QuizActivity for the same lesson, titled with its name and listing
        // its one quiz.
        QuizActivity quizzes = next(result, QuizActivity.class);
        assertEquals("Parts of a plant", quizzes.getSupportActionBar().getTitle());
        assertEquals(1, list(quizzes, R.id.rv_quizDetails).getChildCount());
    }

    @Test
    public void viewAnswersListsEachQuestionWithItsRightAnswer() {
        QuizResultActivity result = takeQuiz();
        click(result, R.id.btnViewAns);
        QuizViewAnswereActivity answers = next(result, QuizViewAnswereActivity.class);
        ListView list = answers.findViewById(R.id.listViewAns);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // getView builds the first row directly, without waiting for layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("प्रश्न : Which part takes in water?", ((TextView) row.findViewById(R.id.txtQue)).getText().toString());
        assertEquals("उत्तर : Root", ((TextView) row.findViewById(R.id.txtAns)).getText().toString());
    }
}
