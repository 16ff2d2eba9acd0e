/*
 * Gson target for an API reply. The constructor lets code build a reply by hand, such as a failure
 * code with no list, and setListModels attaches a list afterwards.
 */
package ringtones.ringtonesfree.bestringtonesfree.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The API's answer: a status code (200 is OK), a message and the list of models under "datas".
 */
public class ResultModel<T> {
    @SerializedName("status")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("datas")
    private ArrayList<T> listModels;

    public ResultModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isResultOk() {
        // Any other code counts as failed, including 0 from a reply without a status field.
        return code == 200;
    }

    public ArrayList<T> getListModels() {
        // Null when the reply had no "datas" and none was set.
        return listModels;
    }

    public void setListModels(ArrayList<T> listModels) {
        this.listModels = listModels;
    }
}
