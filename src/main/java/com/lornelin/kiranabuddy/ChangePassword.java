/*
 * Changes the customer's password. The update button runs a fixed chain of checks on the three
 * fields, each failure ending in a toast or alert, and only when all pass sends CustId, old and
 * new password to the update service on an AsyncTask. The old password is first compared locally
 * with the one saved under "PWD" in shared preferences, read once in onCreate. A success reply
 * opens LoginActivity on a fresh task, while the incorrect-old-password reply shows a toast. Three
 * eye icons toggle masking on their own fields, and one shared input filter limits what the new
 * and confirm fields accept.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceUpdatePassword;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity{
	EditText edt_oldpassword,edt_newpassword,edt_confirnpassword;
	Button btn_update_password;
	String str_oldpassword="",str_newpassword,str_confirmpassword,oldPassword;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;
	JSONObject obj;
	// one tap counter per show icon
	int count=0,countNew=0,countConfirm=0;
	ImageView showPwdOld,showPwdnew,showPwdconfirm;
	Toolbar toolbar;
    TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		dismissProgress();
		sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
		// Read once here; the entered old password is compared with this copy before any request
		// is made.
		oldPassword = sharedpreferences.getString("PWD", "");
		
		edt_oldpassword=(EditText)findViewById(R.id.edt_oldpassword);
		edt_newpassword=(EditText)findViewById(R.id.edt_newpassword);
		edt_confirnpassword=(EditText)findViewById(R.id.edt_confirmpassword);
		// The same filter instance, and so the same canEnterSpace flag, serves both the new and
		// confirm fields; the old password field is unfiltered.
		edt_newpassword.setFilters(new InputFilter[]{filter});
		edt_confirnpassword.setFilters(new InputFilter[]{filter});
		showPwdOld=(ImageView)findViewById(R.id.img_change_show_old);
		showPwdnew= (ImageView)findViewById(R.id.img_change_show_new);
		showPwdconfirm= (ImageView)findViewById(R.id.img_change_show_confirm);
		btn_update_password=(Button)findViewById(R.id.btn_update_password);
		
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		title = (TextView) toolbar.findViewById(R.id.toolbartitle);
		title.setText("Change Password");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
    	// Any touch on the new field empties the confirmation so the pair is typed again;
    	// returning false leaves the touch unconsumed so normal focus and cursor handling
    	// continue.
    	edt_newpassword.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edt_confirnpassword.setText("");
			    return false;
			}
   });
    	
    	
    	showPwdOld.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Odd tap counts show plain text and even counts mask again, so the first tap
				// reveals the password and the second hides it.
				count++;
				if(count%2==0){
					edt_oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
  			}else{
  				edt_oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
  			}
				
			}
		});
    	showPwdnew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				countNew++;
				if(countNew%2==0){
					edt_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					edt_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				
			}
		});
    	showPwdconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				countConfirm++;
				if(countConfirm%2==0){
					edt_confirnpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
  			}else{
  				edt_confirnpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
  			}
				
			}
		});
		btn_update_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Checks run in this order and stop at the first failure: old non-empty, new
				// non-empty, new at least 6 characters (length > 5), confirm non-empty, confirm at
				// least 6, new equals confirm, old equals saved PWD, new differs from old, network
				// available.
				str_oldpassword=edt_oldpassword.getText().toString();
				str_newpassword=edt_newpassword.getText().toString();
				str_confirmpassword=edt_confirnpassword.getText().toString();
			
				if(str_oldpassword.length()!=0){
					if(str_newpassword.length()!=0){
						if(str_newpassword.length()>5){
							if(str_confirmpassword.length()!=0){
								if(str_confirmpassword.length()>5){
									if(str_newpassword.equals(str_confirmpassword)){
										
										  if(str_oldpassword.equals(oldPassword)){
										
										if(!((str_newpassword).equals(str_oldpassword))){
											if(appState.getNetworkCheck()){
												try{
													// If a put throws, obj still exists and is sent with
													// whatever keys were added before the failure.
													obj = new JSONObject();
													obj.put("CustId", appState.getCustId());
													obj.put("oldpassword", str_oldpassword);
													obj.put("newpassword", str_newpassword);
												}catch(JSONException e){
													e.printStackTrace();
												}
										// The three execute arguments arrive in doInBackground as
										// params[0], [1] and [2]: the JSON body, the literal
										// "DELETE" and Utils.UPDATE_SHOPPER_PASSWORD, in the order
										// UpdatePassword takes them.
										new AsyncTask<String, Void, String>() {
							                 
							                @Override
							                protected void onPreExecute() 
							                {
							                    super.onPreExecute();
							                    showProgress();
							                }
							                 
							                
							                @Override
							                protected String doInBackground(String... params) 
							                {
							                	// doInBackground runs off the UI thread, which is
							                	// why the progress is shown in onPreExecute and
							                	// dismissed in onPostExecute, both on the UI thread.
							                	WebServiceUpdatePassword updatepwd=new WebServiceUpdatePassword();
							                	return updatepwd.UpdatePassword(params[0],params[1],params[2]);
							                }
							                 
							                @Override
							                protected void onPostExecute(String result) 
							                {
							                    super.onPostExecute(result);
							                    dismissProgress();
							                    Log.d("Changepwd", "Changepwd"+result);
							                    // Matching is on the exact server text, ignoring
							                    // case; any other reply, including null, only
							                    // dismisses the progress with no message.
							                    if(result != null && result.equalsIgnoreCase("Your Password has been Changed Successfully")){
							                    	Intent i=new Intent(ChangePassword.this,LoginActivity.class);
							                    	// CLEAR_TASK together with NEW_TASK removes this and
							                    	// earlier activities from the task, so back from the
							                    	// login screen does not return here; "success" is
							                    	// passed under PWD_UPDATE.
							                    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
							                    	i.putExtra("PWD_UPDATE", "success");
											       startActivity(i);
											       finish();
												}else if(result != null && result.equalsIgnoreCase("Incorrect Old Password.")){
													Toast.makeText(getApplicationContext(),"Old password is incorrect", Toast.LENGTH_SHORT).show();
												}
											}
										}.execute(new String[]{ obj.toString(), "DELETE",Utils.UPDATE_SHOPPER_PASSWORD,});
											}else{
												dismissProgress();
												Toast.makeText(ChangePassword.this, "Please Check your internet connection ", Toast.LENGTH_LONG).show();
											}
										}
										else
										{
											Toast.makeText(ChangePassword.this, "New password should not match with old password ", Toast.LENGTH_LONG).show();
										}
									  }else{

										  Toast.makeText(getApplicationContext(),"Old password is incorrect", Toast.LENGTH_SHORT).show();
									  }
											}else{
										
										Toast.makeText(ChangePassword.this,getResources().getString(R.string.new_pwd_confirm_pwd_doesnot_match), Toast.LENGTH_LONG).show();
										// Both fields are cleared on a mismatch so the pair is
										// entered again.
										edt_newpassword.setText("");
										edt_confirnpassword.setText("");
									}
								}else{
									UserAlert.showSingleActionAlert(ChangePassword.this,"Message Alert",getString(R.string.confirm_new_pwd_6_chars));
								}
							
							}else{
								UserAlert.showSingleActionAlert(ChangePassword.this,"Message Alert",getString(R.string.plz_enter_confirm_pwd));
							}
					}else{
						UserAlert.showSingleActionAlert(ChangePassword.this,"Message Alert",getString(R.string.new_pwd_should_be_6_chars));
					}
					
				}else{
					UserAlert.showSingleActionAlert(ChangePassword.this,"Message Alert", getString(R.string.plz_enter_new_pwd));
				}
			
				}else{
					UserAlert.showSingleActionAlert(ChangePassword.this,"Message Alert", getString(R.string.plz_enter_old_pwd));
				}
		}
	});
				
		
	}
	
	// Keeps letters, digits and '_'; whitespace only after such a character was entered
	InputFilter filter = new InputFilter() 
	{
		// Kept between calls on this one instance: set once any letter, digit or '_' is accepted,
		// and reset at the start of a call while either field is empty.
		boolean canEnterSpace = false;
        @Override
        public CharSequence filter(CharSequence source, int start, int end, 
                        Spanned dest, int dstart, int dend) 
        {               
        	// These checks read the field text before the current edit. While confirm is empty
        	// every call resets the flag, so typing "ab" and then a space drops the space, whereas
        	// pasting "ab c" in one go keeps "ab c"; once both fields have text, a space typed
        	// alone is kept if the flag is set.
        	if(edt_newpassword.getText().toString().equals("")){
        		canEnterSpace = false;
        	}else if(edt_confirnpassword.getText().toString().equals("")){
        		canEnterSpace = false;
        	}
                StringBuilder builder = new StringBuilder();
                // Walks only the inserted range from start to end; any other character, e.g. '@'
                // or '-', is dropped, and the returned string replaces the whole inserted chunk.
                for (int i = start; i < end; i++) 
                {
                        char currentChar = source.charAt(i);
                        if (Character.isLetterOrDigit(currentChar) || currentChar == '_') 
                        {
                                builder.append(currentChar); 
                                canEnterSpace = true;
                        }
                        if(Character.isWhitespace(currentChar) && canEnterSpace){
                        	builder.append(currentChar);
                        }
                }
                return builder.toString();
        }
};
    @Override
    protected void onResume() 
	 {
		 super.onResume();
	 }
	   
	   @Override
	   protected void onPause() 
	   {
		   super.onPause();
	   }
	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {

		    boolean returnVal = true;

		    switch (item.getItemId()) {
		    // The toolbar's up arrow behaves like the back key, which also finishes this activity.
		    case android.R.id.home:
		    	onBackPressed();
		     break;
		    default:
		     returnVal = super.onOptionsItemSelected(item);
		     break;
		   }

		  return returnVal;
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}
}
