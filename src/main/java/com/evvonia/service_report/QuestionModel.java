/*
 * Holds one question as QuestionAdapter reads it: text, type code, extra value (spinner lines or
 * unit id) and order value. The question text must be non-null because it is trimmed here.
 */
package com.evvonia.service_report;

public class QuestionModel {
    String id,question_text,question_type,question_value,order_value,service_id;

    public QuestionModel(String id, String question_text, String question_type, String
            question_value, String order_value, String service_id) {
        this.id = id;
        this.question_text = question_text.trim();
        this.question_type = question_type;
        this.question_value= question_value;
        this.order_value = order_value;
        this.service_id = service_id;
    }
}
