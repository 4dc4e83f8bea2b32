package com.mivanix.buy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.buy.util.IabHelper;
import com.mivanix.buy.util.IabResult;
import com.mivanix.buy.util.Purchase;
import com.mivanix.farsi.L;
import com.mivanix.farsi.TFace;
import com.mivanix.whereisfromcall.ActMain;
import com.mivanix.whereisfromcall.R;

/**
 * Screen that sells the full version through in-app billing, and disables its buy button once the
 * full version is stored as bought.
 */
public class BuyProduct extends Activity {
	TextView  txt_full;
	Button btn_full;
	final public static int MODE_FULL_VER=2;
	IabHelper mHelper;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	int mode;
	// Debug tag, for logging
    static final String TAG = "Debug";
 // SKUs for our products:
    private static final String SKU_FULL_VER="where_call_full_ver";
    String sku_fo_buy;
    // Activity Request
    static final int RC_REQUEST = 0;
    Boolean conected =false;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dlg_show_buy);
		// FindViews must run first, because SetListeners and Prepare both use btn_full.
		FindViews();
		SetListeners();
		Prepare();
		
		L.P("shop1");
		// The purchase listener is built before helper setup, so it exists before any click can
		// launch a purchase flow.
		SetListeners_Buy_Object();
		L.P("shop2");
		
			// conected becomes true only if the helper was built and setup started without
			// throwing, and onDestroy disposes the helper only in that case.
			try {
				Prepare_Buy_Object();
				conected =true;
			} catch (Exception e) {
				Toast.makeText(this,"هنگام اتصال به برنامه کافه بازار خطایی رخ داده است از نصب آخرین نسخه کافه بازار بر روی دستگاهتان مطمئن شوید", Toast.LENGTH_LONG).show();
				// The screen closes when building the helper or starting setup throws.
				finish();
			}
	}
	
	  private void SetListeners_Buy_Object() {
			 //Purchase Finished 
			  mPurchaseFinishedListener= new IabHelper.OnIabPurchaseFinishedListener() {
				
				@Override
				public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
					if (result.isFailure()) {
		                Log.d(TAG, "Error purchasing: " + result);
		                Toast.makeText(BuyProduct.this, "عملیات خرید انجام نشد:-(", Toast.LENGTH_LONG).show();
		               
		                return;
		            }        
					// The purchase is acted on only when its SKU matches the one chosen by the
					// last click; any other SKU is ignored with no message.
					if(purchase.getSku().equals(sku_fo_buy)){
						Toast.makeText(BuyProduct.this, "خرید با موفقیت انجام شد برنامه مجدد اجرا میشود", Toast.LENGTH_LONG).show();
						SaveBuy save = new SaveBuy(BuyProduct.this);
						L.D("Before Save"+Integer.toString(mode));
						// mode was set by the click handler, and the flag is stored before the
						// main screen is restarted.
						save.save(mode);
						Intent intent = new Intent(BuyProduct.this, ActMain.class);
						// CLEAR_TOP closes the activities above an existing ActMain, including
						// this screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			};	
		
	}

	  //Insitilize  the Buy Object and start set_up 
	private void Prepare_Buy_Object() {
		//Application Public Code////
		String base64EncodedPublicKey =	"BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER" ;
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);
      //Code for debug
        L.D("Buy4");
        // start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup runs asynchronously, so a failure here only shows a toast: the screen stays open
        // and conected stays true.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    Toast.makeText(BuyProduct.this, "در اتصال به برنامه کافه بازار خطایی رخ داده است از نصب آخرین نسخه کافه بازار بر روی دستگاهتان مطمئن شوید", Toast.LENGTH_LONG).show();
                    return;
                }
			}
		});
	}

	
	
  //Buy Object ---END

	private void FindViews() {
		TFace tf = new TFace(this);
		txt_full=(TextView) findViewById(R.id.dlg_buy_txt1);
		txt_full.setTypeface(tf.nazanin_b);
		btn_full=(Button) findViewById(R.id.dlg_buy_btn1);
		btn_full.setTypeface(tf.nazanin_b);
		}
	
	private void SetListeners(){
		btn_full.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					L.D("B1");
					//definition enviroment Veriabales //////////////////////////////
					 mode= MODE_FULL_VER;
					 // calculate payload
					 String payload = "payload-string";
					      
					  // mode and sku_fo_buy are set before the launch, because the finished
					  // listener reads both to match the SKU and save the purchase.
					  sku_fo_buy =SKU_FULL_VER;
					 //end of definition enviroment Variable ////////////////////////
					 
					
					 
					/** Actual purchase launch ***/
					mHelper.launchPurchaseFlow(BuyProduct.this, SKU_FULL_VER, RC_REQUEST,
		                       mPurchaseFinishedListener, payload);
					
					L.D("B2");
					}
			
		});//End of btn_full=ListenersSetLister

	}//end SetListener

	private void Prepare() {
		SaveBuy save = new SaveBuy(this);
		
		// get returns false when nothing is stored, so the button stays enabled until a purchase
		// is saved.
		if (save.get(MODE_FULL_VER) == true) {
			L.D("Full IS TRUE");
			btn_full.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	  
	   // Pass on the activity result to the helper for handling
	   if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	       // not handled, so handle it ourselves (here's where you'd
	       // perform any handling of activity results not related to in-app
	       // billing...
	       super.onActivityResult(requestCode, resultCode, data);
	   }
	   else {
	       Log.d(TAG, "onActivityResult handled by IABUtil.");
	   }
	}

	@Override
	public void onDestroy() {
	    
	    super.onDestroy();
      if(conected){
    	// The reference is cleared after dispose so the helper is not disposed twice.
    	if (mHelper != null) mHelper.dispose();
	    mHelper = null;
      }
	}
}
