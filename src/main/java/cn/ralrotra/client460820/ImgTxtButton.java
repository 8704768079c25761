/*
 * A horizontal, clickable layout that pairs an ImageView with a TextView so they act as one button
 * with an icon and a caption. Both constructors build the same two children: one is for creation
 * from code, and the other for XML inflation, which also passes the XML attributes to each child.
 * The caption is tagged "mText" so the focus and touch listeners, which receive only the outer
 * view, can find it again. They switch its colour between btncolor and btncolor_press.
 */
package cn.ralrotra.client460820;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImgTxtButton extends LinearLayout {
	private ImageView mImage;
	private TextView mText;

	

	public ImgTxtButton(Context context) {
		super(context);
		int padding = 5;
		
		// Padding goes on the left and right sides only. setMinimumHeight works in pixels, so 35
		// means 35 px on any screen density.
		setPadding(padding, 0, padding, 0);
		setMinimumHeight(35);
		this.setOrientation(HORIZONTAL);
		
		this.setGravity(android.view.Gravity.CENTER_VERTICAL);

		// A LinearLayout is neither clickable nor focusable by default. These calls let the whole
		// box receive taps and focus, and with them the listeners below.
		this.setEnabled(true);
		this.setClickable(true);
		this.setFocusable(true);
		setBackgroundResource(R.drawable.mybutton);
		this.setOrientation(HORIZONTAL);
		mImage = new ImageView(context);
		mImage.setPadding(0, 0, 0, 0);
		
		
		mText = new TextView(context);
		mText.setTextColor( getResources().getColor(R.color.btncolor) );
		mText.setPadding(padding, 2, padding, 2);
		// Both listeners find the caption through this tag, so changing it means changing every
		// findViewWithTag call as well.
		mText.setTag("mText");
		
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		
		this.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the pressed colour and losing it restores the normal one, so
				// keyboard navigation highlights the button the way a touch does.
				if( hasFocus ){
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor_press) );
				}else{
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor) );
				}
			}
		});
		
		this.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change the colour; any other action
				// leaves it unchanged.
				if( MotionEvent.ACTION_DOWN == event.getAction() ){
					//press down
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor_press) );
				}
				
				else if( MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction() ){
					//press up or cancel
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor) );
				}
				
				// Returning false leaves the event unconsumed, so the normal click handling still
				// runs after the colour change.
				return false;
			}
			
		});
	}

	public ImgTxtButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		int padding = 5;
		setPadding(padding, 0, padding, 0);
		
		setMinimumHeight(35);
		this.setOrientation(HORIZONTAL);
		
		this.setGravity(android.view.Gravity.CENTER_VERTICAL);

		this.setEnabled(true);
		this.setClickable(true);
		this.setFocusable(true);
		setBackgroundResource(R.drawable.mybutton);
		this.setOrientation(HORIZONTAL);
		// The XML attributes go to both children as well as to the layout, so anything an
		// ImageView or TextView understands applies to them too. Unlike the code constructor, the
		// image is centred without scaling and the caption gets no padding.
		mImage = new ImageView(context,attrs);
		mImage.setScaleType(ImageView.ScaleType.CENTER);
		mImage.setPadding(0, 0, 0, 0);
		
		
		mText = new TextView(context, attrs);
		mText.setTextColor( getResources().getColor(R.color.btncolor) );
		mText.setPadding(0, 0, 0, 0);
		mText.setTag("mText");
		
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		
		this.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus ){
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor_press) );
				}else{
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor) );
				}
			}
		});
		
		this.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( MotionEvent.ACTION_DOWN == event.getAction() ){
					//press down
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor_press) );
				}
				
				else if( MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction() ){
					//press up or cancel
					((TextView)v.findViewWithTag("mText")).setTextColor( v.getResources().getColor(R.color.btncolor) );
				}
				
				return false;
			}
			
		});
	}

	

	/**
	 * Both setters write straight to the child views.
	 */
	public void setText(String str) {
		mText.setText(str);
	}
	public void setImgByResource( int image ){
		mImage.setImageResource(image);

	}
	
	
}
