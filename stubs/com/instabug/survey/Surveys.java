// Stands in for com.instabug.survey.Surveys (Instabug SDK).
package com.instabug.survey;

import com.instabug.library.Feature;

public class Surveys {
    private Surveys() {}

    public static void setState(Feature.State state) {
    }
}
