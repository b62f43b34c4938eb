/*
 * Shows a non-cancelable dialog with a title, a scrolling list of messages and an optional
 * progress bar with percent and count labels. criarTela inflates the layout, looks up the widgets,
 * creates the message list and its adapter, and then builds and shows the dialog. The other public
 * methods all work on those widgets, so show must run first. Later calls to show reuse the
 * existing dialog once messages exist; otherwise they rebuild everything with a new empty list.
 */
package br.com.ralmeria.librarysivautil.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.R;
import br.com.ralmeria.librarysivautil.adapters.SivaProgressDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class SivaProgressDialog {


	private Context context								= null;

	private AlertDialog dialog								= null;

	private View SivaProgressDialogLayout 					= null;

	private TextView mTvTitulo								= null;

	private RecyclerView mRvList							= null;

	private ProgressBar mProgressBar						= null;

	private TextView mTvPorcentagem							= null;

	private TextView mTvRate								= null;

	/**
	 * Backing list shared with the adapter; it stays null until criarTela, and hasItems uses that
	 * to tell a first showing from a later one.
	 */
	private List<String> mItems								= null;

	private SivaProgressDialogAdapter mListAdapter			= null;

	/**
	 * Upper bound set by showBar and used as the divisor in setProgress; it stays 0 until showBar
	 * receives a non-null value.
	 */
	private int mMax										= 0;

	public SivaProgressDialog(Context pContext) 
	{
		this.context			= pContext;
	}

	public void criarTela() 
	{

		LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SivaProgressDialogLayout = layoutInflaterAndroid.inflate(R.layout.siva_progress_dialog, null);
		
		setWidgets();

		setFields();

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setView(SivaProgressDialogLayout);

		dialog = dialogBuilder.create();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());

		Log.d("SivaProgDlg", "height= " + layoutParams.height + " width= " + layoutParams.width);

		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		dialog.getWindow().setAttributes(layoutParams);
	}

	private void setWidgets()
	{
		mTvTitulo 		= (TextView)SivaProgressDialogLayout.findViewById(R.id.SivaProgressDialog_txtTitulo);
		mRvList			= (RecyclerView)SivaProgressDialogLayout.findViewById(R.id.SivaProgressDialog_rvLista);
		mProgressBar	= (ProgressBar)SivaProgressDialogLayout.findViewById(R.id.SivaProgressDialog_progressBar);
		mTvPorcentagem	= (TextView)SivaProgressDialogLayout.findViewById(R.id.SivaProgressDialog_porcentagem);
		mTvRate			= (TextView)SivaProgressDialogLayout.findViewById(R.id.SivaProgressDialog_rate);
	}

	private void setFields() 
	{
		mItems 							= new ArrayList<String>();

		mListAdapter					= new SivaProgressDialogAdapter(context, mItems);
		mRvList.setAdapter(mListAdapter);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
		mRvList.setLayoutManager(mLayoutManager);
	}

	public void setTitle(String pTitle) 
	{
		mTvTitulo.setText(pTitle);
	}

	public void addMessage(String pMessage) 
	{
		mItems.add(pMessage);

		// Marks positions 0 through the new last index as changed, then scrolls so the newest
		// message is in view.
		mListAdapter.notifyItemRangeChanged(0, mItems.size());
		mRvList.scrollToPosition(mItems.size() - 1);
	}

	public void setProgress(int pValue) 
	{
		// Double division keeps the fraction before truncation, so 30 of 120 gives 0.25 and 25%.
		// With mMax still 0 nothing throws: the percent becomes 0 for pValue 0 and
		// Integer.MAX_VALUE for a positive value.
		double work	= (double)pValue / (double)mMax;
		int porc	= (int)(work * 100);

		Log.d("SivaProgressDialog", "setProgress(" + String.format("%d/%d", pValue, mMax) + ") = " + String.valueOf(porc) + "%");

		mProgressBar.setProgress(pValue);

		mTvRate.setText(String.format("%d/%d", pValue, mMax));

		mTvPorcentagem.setText(String.valueOf(porc) + "%");
	}

	public void showBar(Integer pMax) 
	{
		// A null max keeps the previous bound and count text and only makes the bar visible again.
		if (pMax != null)
		{
			mMax = pMax;
			mProgressBar.setMax(pMax);

			mTvRate.setText(String.format("%d/%d", 0, mMax));
		}

		mProgressBar.setVisibility(View.VISIBLE);
		mTvPorcentagem.setVisibility(View.VISIBLE);
		mTvRate.setVisibility(View.VISIBLE);
	}

	public void hideBar() 
	{
		// INVISIBLE, not GONE, keeps the space these views take up, so the dialog does not resize.
		mProgressBar.setVisibility(View.INVISIBLE);
		mTvPorcentagem.setVisibility(View.INVISIBLE);
		mTvRate.setVisibility(View.INVISIBLE);
	}

	public void show()
	{
		// Once messages exist, the same dialog and list are shown again with the bar hidden; with
		// no messages the whole screen is rebuilt and any title set earlier is lost.
		if (hasItems())
		{
			dialog.show();
			hideBar();
		}
		else
		{
			criarTela();
		}
	}

	private boolean hasItems()
	{
		return (mItems != null && mItems.size() > 0);
	}

	public void hide()
	{
		// Only dismisses the dialog; the message list survives, which lets the next show reuse
		// this dialog.
		dialog.dismiss();
	}

	public Dialog getDialog()
	{
		return dialog;
	}

}
