/*
 * Builds a non-cancelable AlertDialog whose title, message, icon and buttons come from the
 * constructor arguments, with the icon and button choices packed into one bit-flag int. Each
 * constructor passes its values to init, which stores them and configures a single builder.
 * getDialog turns that builder into a dialog, and the button listeners write the clicked choice
 * into result for getIdResult to read.
 */
package br.com.ralmeria.librarysivautil.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class SivaAlertDialog {

	private AlertDialog.Builder builder = null;
	private Context context = null;
	private String title = "";
	private String message = "";
	/**
	 * Bit flags combined with |, for example ICON_QUESTION | BT_YESNO = 1 | 32 = 33; 0 sets no
	 * flag and falls back to the alert icon and one yes-labelled button.
	 */
	private int option = 0;
	/**
	 * Stays 0 until a button is clicked, so 0 from getIdResult means no answer yet; nothing resets
	 * it between dialogs made from this instance.
	 */
	private int result = 0;

	public static final int ID_YES = 5;
	public static final int ID_NO = 6;
	public static final int ID_CANCEL = 7;
	public static final int ICON_QUESTION = 1;
	public static final int ICON_INFORMATION = 2;
	public static final int ICON_ERROR = 4;
	public static final int ICON_ALERT = 8;
	public static final int BT_OK = 16;
	public static final int BT_YESNO = 32;
	public static final int BT_YESNOCANCEL = 64;

	public SivaAlertDialog(Context context, String message){
		this.init(context, message, "", 0);
	}

	public SivaAlertDialog(Context context, String message, int option) {
		this.init(context, message, "", option);
	}

	public SivaAlertDialog(Context context, String message, String title, int option) {
		this.init(context, message, title, option);
	}

	private void init(Context context, String message, String title, int option) {
		this.message = message;
		this.title = title;
		this.context = context;
		this.option = option;
		this.createBuilder();
	}

	private void createBuilder() {
		builder = new AlertDialog.Builder(context);
		// Back presses and outside taps cannot close the dialog, so it ends only through one of
		// the buttons set below.
		builder.setCancelable(false);
		setTitle();
		setMessage();
		setIcon();
		setButton();
	}

	private void setButton() {
		int bt = this.getButton(option);
		if (bt == BT_OK) {
			// BT_OK uses the yes label and reports ID_YES, so its result cannot be told apart from
			// a yes click.
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_YES;
				}
			});
		} else if (bt == BT_YESNO){
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_YES;
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_NO;
				}
			});
		} else if (bt == BT_YESNOCANCEL){
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_YES;
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_NO;
				}
			});
			builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result = ID_CANCEL;
				}
			});
		}
	}

	public Dialog getDialog() {
		// Each call creates a new dialog from the same configured builder, and all of them share
		// the one result field.
		return builder.create();
	}

	private void setIcon() {
		builder.setIcon(this.getIcon(option));
	}

	private void setTitle() {
		// The title must not be null because length() is called on it; an empty string leaves the
		// builder without a title.
		if (title.length() > 0) {
			builder.setTitle(title);
		}
	}

	private void setMessage() {
		if (message.length() > 0) {
			builder.setMessage(message);
		}
	}

	public int getIdResult(){
		return result;
	}
	
	private int getButton(int option) {
		// Flags are tested in this order and the first match wins: 33 gives 33 & 16 = 0, then 33 &
		// 32 = 32, so BT_YESNO; 16 | 64 returns BT_OK.
		if ((option & BT_OK) == BT_OK) {
			return BT_OK;
		} else if ((option & BT_YESNO) == BT_YESNO) {
			return BT_YESNO;
		} else if ((option & BT_YESNOCANCEL) == BT_YESNOCANCEL) {
			return BT_YESNOCANCEL;
		}
		return BT_OK;
	}
	
	private int getIcon(int option) {
		if ((option & ICON_QUESTION) == ICON_QUESTION) {
			return android.R.drawable.ic_menu_help;
		} else if ((option & ICON_INFORMATION) == ICON_INFORMATION) {
			return android.R.drawable.ic_menu_info_details;
		} else if ((option & ICON_ERROR) == ICON_ERROR) {
			return android.R.drawable.ic_menu_close_clear_cancel;
		}
		// Reached when none of the first three icon bits is set, which covers ICON_ALERT and
		// option 0; ICON_QUESTION outranks the other icon bits.
		return android.R.drawable.ic_dialog_alert;
	}
}
