/*
 * Collects two emergency contacts, each with a name, relationship and phone number, and uploads
 * them before the loan image step. Relationships are picked in a popup whose buttons write into
 * whichever contact relationTarget names, and onViewClicked sets that target before opening it.
 * Pressing next disables the button, then submitLoanInfo checks the fields in a fixed order and
 * re-enables the button on each rejection. When every check passes it packs two PhoneParam entries
 * into an EmergencyContactParam and sends it with NetReq, and a successful reply with data opens
 * LoanImageActivity. Every touch on the screen hides the soft keyboard for all six input views.
 */
package cn.brivenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.EmergencyContactParam;
import cn.brivenix.data.param.PhoneParam;
import cn.brivenix.data.result.EmergencyContactResult;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.Callback;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.https.commons.Response;
import cn.brivenix.utils.IdCardValidate;
import cn.brivenix.utils.PatternMatch;

import java.util.ArrayList;

/**
 * 两个紧急联系人界面
 */

public class MyLoanActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.contacts_one)
    EditText contactsOne;
    @Bind(R.id.relationship_one)
    TextView relationshipOne;
    @Bind(R.id.phone_one)
    EditText phoneOne;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.contacts_two)
    EditText contactsTwo;
    @Bind(R.id.relationship_two)
    TextView relationshipTwo;
    @Bind(R.id.phone_two)
    EditText phoneTwo;

    @Bind(R.id.loan_next)
    Button loanNext;

    //两个联系人的参数对象
    private ArrayList<PhoneParam> persons = new ArrayList<>();

    /**
     * Text read from the form at the last submit; these fields are overwritten at the start of
     * every submitLoanInfo call.
     */
    private String contactOneName;
    private String contactTwoName;
    private String phoneOneNo;
    private String phoneTwoNo;
    /**
     * Set only by the relationship popup buttons, so they stay null until a relationship is chosen
     * and the submit check treats null and "" alike.
     */
    String relationOne;
    String relationTwo;
    int relationTarget;//当前的关系目标，1是联系人1，2是联系人2

    /**
     * Read from BaseService custInfo on each submit and used to reject contacts that share the
     * customer's own number.
     */
    private String ownPhoneNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myloan);
        ButterKnife.bind(this);
        TitleEt.setText("紧急联系人");

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideKeyboard(this, contactsOne);
        hideKeyboard(this, relationshipOne);
        hideKeyboard(this, phoneOne);
        hideKeyboard(this, contactsTwo);
        hideKeyboard(this, relationshipTwo);
        hideKeyboard(this, phoneTwo);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 上传紧急联系人信息
     */

    private void submitLoanInfo() {
        // Unlike the password screen, the values are not trimmed, so spaces stay part of the names
        // and numbers that are checked and sent.
        ownPhoneNo = BaseService.getInstance().custInfo.phoneNo;
        contactOneName = contactsOne.getText().toString();
        phoneOneNo = phoneOne.getText().toString();
        contactTwoName = contactsTwo.getText().toString();
        phoneTwoNo = phoneTwo.getText().toString();

        // The four format checks are computed up front but are read only after the emptiness
        // checks in the chain below.
        boolean isMobile = PatternMatch.getInstance().isMobile(phoneOneNo);
        boolean isTwoNobile = PatternMatch.getInstance().isMobile(phoneTwoNo);
        boolean isrealname = IdCardValidate.isChineseName(contactOneName);
        boolean isTwoName = IdCardValidate.isChineseName(contactTwoName);

        // The checks run in a fixed order and only the first failure is shown. For the first
        // contact they go name, Chinese-name format, relationship and empty phone, then the same
        // for the second contact, then both phone formats, then conflicts. For example, if phone
        // one is malformed and name two is empty, the error for name two is shown first.
        if (contactOneName.equals("")) {
            contactsOne.requestFocus();
            contactsOne.setError(getString(R.string.input_name));
            // onViewClicked disabled next before calling this method, so every rejecting branch
            // turns it back on to allow another attempt.
            loanNext.setEnabled(true);
        } else if (!isrealname) {
            contactsOne.requestFocus();
            contactsOne.setError("请输入正确中文名字");
            loanNext.setEnabled(true);
        } else if (relationOne == null || relationOne.equals("")) {
            relationshipOne.requestFocus();
            relationshipOne.setError(getString(R.string.input_relation));
            loanNext.setEnabled(true);
        } else if (phoneOneNo.equals("")) {
            phoneOne.requestFocus();
            phoneOne.setError(getString(R.string.input_phone));
            loanNext.setEnabled(true);
        } else if (contactTwoName.equals("")) {
            contactsTwo.requestFocus();
            contactsTwo.setError(getString(R.string.input_name));
            loanNext.setEnabled(true);
        } else if (!isTwoName) {
            contactsTwo.requestFocus();
            contactsTwo.setError("请输入正确中文名字");
            loanNext.setEnabled(true);
        } else if (relationTwo == null || relationTwo.equals("")) {
            relationshipTwo.requestFocus();
            relationshipTwo.setError(getString(R.string.input_relation));
            loanNext.setEnabled(true);
        } else if (phoneTwoNo.equals("")) {
            phoneTwo.requestFocus();
            phoneTwo.setError(getString(R.string.input_phone));
            loanNext.setEnabled(true);
        } else if (!isMobile) {
            phoneOne.requestFocus();
            phoneOne.setError("您输入的手机号有误，请认真输入");
            loanNext.setEnabled(true);
        } else if (!isTwoNobile) {
            phoneTwo.requestFocus();
            phoneTwo.setError("您输入的手机号有误，请认真输入");
            loanNext.setEnabled(true);
        } else if (contactOneName.equals(contactTwoName)) {
            Toast.makeText(this, "紧急联系人姓名冲突，请认真检查", Toast.LENGTH_SHORT).show();
            loanNext.setEnabled(true);
        } else if (ownPhoneNo.equals(phoneOneNo)) {
            Toast.makeText(this, "联系人电话不能与注册手机号相同，请重新输入", Toast.LENGTH_SHORT).show();
            loanNext.setEnabled(true);
        } else if (ownPhoneNo.equals(phoneTwoNo)) {
            Toast.makeText(this, "联系人电话不能与注册手机号相同，请重新输入", Toast.LENGTH_SHORT).show();
            loanNext.setEnabled(true);
        } else if (phoneOneNo.equals(phoneTwoNo)) {
            Toast.makeText(this, "紧急联系人电话冲突，请认真检查", Toast.LENGTH_SHORT).show();
            loanNext.setEnabled(true);
        } else {

            // The two contacts are added in order, first then second, and each carries the
            // relationship label text taken from the popup button. Contacts of an earlier attempt
            // are dropped first.
            persons.clear();
            PhoneParam person1 = new PhoneParam();
            person1.name = contactOneName;
            person1.phoneNo = phoneOneNo;
            person1.relation = relationOne;
            persons.add(person1);

            PhoneParam person2 = new PhoneParam();
            person2.name = contactTwoName;
            person2.phoneNo = phoneTwoNo;
            person2.relation = relationTwo;
            persons.add(person2);
//            加载两个联系人的参数
            EmergencyContactParam param = new EmergencyContactParam();
            // The customer id comes from BaseService custInfo, which must be loaded before this
            // screen submits.
            param.custId = BaseService.getInstance().custInfo.custId;
            param.persons = persons;
            param.data = new BaseVo();
            param.toString();
//            发请求
            NetReq netReq = new NetReq(this);
            // The reply is read with isSuccess() and then a non-null data check; only then is
            // LoanImageActivity started. Next is re-enabled on every reply and on a failed request,
            // so the button works again when the user comes back or retries.
            netReq.request(param, new Callback<EmergencyContactResult>() {
                @Override
                public void success(EmergencyContactResult result) {
                    loanNext.setEnabled(true);
                    // NetReq shows the message of a failed status; a reply without data has none.
                    if (result.isSuccess()) {
                        if (result.data != null) {
                            Intent intent = new Intent(MyLoanActivity.this,LoanImageActivity.class);

                            startActivity(intent);
                        } else {
                            Toast.makeText(MyLoanActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void error(Response response) {
                    loanNext.setEnabled(true);
                    super.error(response);
                }

            });

        }

    }

    /**
     * Uses the given view's window token, so any one of the views on this screen's window is
     * enough; with HIDE_NOT_ALWAYS a keyboard that was shown with SHOW_FORCED is left open.
     */
    public void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick({R.id._title_left, R.id.relationship_one, R.id.relationship_two, R.id.loan_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                onBackPressed();
                break;
            case R.id.relationship_one:
                // The target must be set before the popup opens, because the popup's buttons read
                // relationTarget to decide which contact gets the choice.
                relationTarget = 1;
                showRelationPopup();
                break;
            case R.id.relationship_two:
                relationTarget = 2;
                showRelationPopup();
                break;
            case R.id.loan_next:
                // Disabling next before validation blocks a second tap while this submit is being
                // checked or sent.
                loanNext.setEnabled(false);
                submitLoanInfo();
                break;
        }
    }

    /**
     * 加载PopupWindow
     *
     *
     */
    public void showRelationPopup() {
        // The popup layout is inflated fresh on each open, and the inherited showPopup shows it
        // centred and returns the window that each button dismisses.
        View popupView = View.inflate(this, R.layout.relationship_pop, null);
        final Button parent = (Button) popupView.findViewById(R.id.relationship_parent);
        final Button children = (Button) popupView.findViewById(R.id.relationship_children);
        final Button relatives = (Button) popupView.findViewById(R.id.relationship_relatives);
        final Button lovers = (Button) popupView.findViewById(R.id.relationship_lovers);
        final Button classmate = (Button) popupView.findViewById(R.id.relationship_classmate);
        final Button friend = (Button) popupView.findViewById(R.id.relationship_friend);
        final Button other = (Button) popupView.findViewById(R.id.relationship_other);

        final PopupWindow pop = showPopup(popupView, Gravity.CENTER);

        // Each option button copies its own label into the relationship view and field of the
        // current target, then closes the popup; the server later receives this label text as the
        // relation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = parent.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });

        children.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = children.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
        relatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = relatives.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
        lovers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = lovers.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
        classmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = classmate.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = friend.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
        // As with the other options, a relationTarget other than 1 or 2 leaves both contacts
        // unchanged, but the popup is still dismissed.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = other.getText().toString();
                if (relationTarget == 1) {
                    relationshipOne.setText(text);
                    relationOne = text;
                } else if (relationTarget == 2) {
                    relationshipTwo.setText(text);
                    relationTwo = text;
                }
                pop.dismiss();
            }
        });
    }
}
