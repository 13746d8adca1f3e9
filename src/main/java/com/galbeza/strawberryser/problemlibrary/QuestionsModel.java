package com.galbeza.strawberryser.problemlibrary;

import java.util.List;

/**
 * Response for one page of the question library.
 */
public class QuestionsModel {
    public int status;
    /**
     * The questions of this page, as the response gives them.
     */
    public List<QuestionlibraryModel> data;
}
