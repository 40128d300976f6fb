package cn.ixrotia.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixrotia.R;
import cn.ixrotia.adapter.VideoListAdapter;

public class UpdatePwdActivity extends BaseActivity {

    private static final String updatePwdUrl = "http://www.community.example/app/v1.php";

    EditText oldPwdEdit;
    EditText pwdEdit;
    EditText repwdEdit;

    private ListView listView;
    private Button updateButton;

    private VideoListAdapter requestHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_pwd);

        initViews();
        initTitleBar();
        initListeners();
    }

    final void submitUpdate() {
        String url = updatePwdUrl;
        new UpdatePwdCallback(this, url, new Exception());
    }

    private void initViews() {
        oldPwdEdit = (EditText)findViewById(R.id.my_oldpwd_et);
        pwdEdit = (EditText)findViewById(R.id.my_pwd_et);
        repwdEdit = (EditText)findViewById(R.id.my_repwd_et);
        updateButton = (Button) findViewById(R.id.my_update_bt);
    }

    private void initTitleBar() {
        String title ;
        Resources resouces = getResources();
        title = resouces.getString(R.string.update);
        setupHeader(title, true, false);
    }

    private void initListeners() {
        updateButton.setOnClickListener(new UpdatePwdClickListener(this));
    }

}
