/*
 * Shows a static success screen whose back button closes it. Each network callback casts the
 * task's HTTP information to BaseHttpInformation and switches on it with no cases, so no request
 * outcome changes this screen.
 */
package cn.syraren.jg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.syraren.jg.BaseActivity;
import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.R;

import com.pelvelor.frameWork.ThreeNetTask;
import com.pelvelor.frameWork.result.BaseResult;

public class YYSuccessActivity extends BaseActivity {

    private Button bt_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yy_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callBeforeDataBack(ThreeNetTask netTask) {
        // The empty switch means every request is ignored here.
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information){
        }
    }

    @Override
    protected void callAfterDataBack(ThreeNetTask netTask) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information){
        }
    }

    @Override
    protected void callBackForServerSuccess(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information){
        }
    }

    @Override
    protected void callBackForServerFailed(ThreeNetTask netTask, BaseResult baseResult) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information){
        }
    }

    @Override
    protected void callBackForGetDataFailed(ThreeNetTask netTask, int failedType) {
        BaseHttpInformation information = (BaseHttpInformation) netTask.getHttpInformation();
        switch (information){
        }
    }

    @Override
    protected void findView() {
        // The back button is the only view this screen looks up.
        bt_back = (Button) findViewById(R.id.bt_back);
    }

    @Override
    protected void setListener() {
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whatever screen lies below in the back stack.
                finish();
            }
        });
    }

    @Override
    protected void getExras() {

    }
}
