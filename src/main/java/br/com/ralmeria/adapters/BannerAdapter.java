/*
 * Supplies a ViewPager with one page per banner record, each page an inflated layout whose image
 * shows either an app asset or a file from the first existing banner directory found.
 * instantiateItem builds the page, adds it to the container and returns the view itself as the
 * page key, so isViewFromObject and destroyItem work on that same LinearLayout root. All pages
 * share the record list and context given to the constructor, and the page count is just the list
 * size.
 */
package br.com.ralmeria.adapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.util.AndroidUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class BannerAdapter extends PagerAdapter 
{
	/**
	 * Records backing the pages; page N reads the "nome_arq" value of entry N, and an empty list
	 * gives a pager with no pages.
	 */
	private List<ContentValues> mResources;
	private Context mContext;

	public BannerAdapter(Context context, List<ContentValues> list)
	{
		mContext = context;
		mResources = list;
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		String urlImg;
		String caminhoImagemBanner;

		LayoutInflater inflater = (LayoutInflater) mContext
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // attachToRoot is false so the inflater returns the page's own root instead of the
	    // container; the page is attached later by addView.
	    View viewLayout = inflater.inflate(R.layout.pager_item, container, false);

	    ImageView img = (ImageView) viewLayout.findViewById(R.id.img_pager_item);

	    
		try 
		{
		    if (mResources != null && mResources.size() > 0)
		    {
			    urlImg = mResources.get(position).getAsString("nome_arq");
	
			    // VERIFICA SE E' IMAGEM PADRAO
		    	if (urlImg.contains("default_banner"))
		    	{
		    		InputStream ims = mContext.getAssets().open(urlImg);
		    		img.setImageBitmap(BitmapFactory.decodeStream(ims));
		    	}
		    	else
		    	{
			    	// IMAGEM CRIADA DE BANNER
		    		// PROCURA O PRIMEIRO DIRETORIO DE BANNER EXISTENTE
		    		caminhoImagemBanner = "";
					// Each later check runs only while the path is still empty, so the first
					// existing directory in this listed order wins; if none exists the path stays
					// empty and the bare file name is tried.
					if (new File("sdcard/external_sd/banner/").isDirectory()) 
				    	caminhoImagemBanner = "sdcard/external_sd/banner/";
				    if (caminhoImagemBanner.equals("") && new File("Home/SD Cartao/banner").isDirectory())
				    	caminhoImagemBanner = "Home/SD Cartao/banner/";
				    if (caminhoImagemBanner.equals("") && new File("NAND FLASH/banner").isDirectory()) 
				    	caminhoImagemBanner = "NAND FLASH/banner/";
				    if (caminhoImagemBanner.equals("") && new File("/mnt/internal_sd/banner").isDirectory()) 
				    	caminhoImagemBanner = "/mnt/internal_sd/banner/";
		
				    if (caminhoImagemBanner.equals("") && new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER).isDirectory()) 
				    	caminhoImagemBanner = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER;

			        if (caminhoImagemBanner.equals("") && new File("/mnt/extSdCard/banner/").isDirectory())
			        	caminhoImagemBanner = "/mnt/extSdCard/banner/";

		        	if (caminhoImagemBanner.equals("") && new File("/mnt/external1/banner/").isDirectory())
				        caminhoImagemBanner = "/mnt/external1/banner/";
				    
		        	if (caminhoImagemBanner.equals("") && new File("/Raiz/sdcard/banner/").isDirectory())
				        caminhoImagemBanner = "/Raiz/sdcard/banner/";
	
				    if (caminhoImagemBanner.equals("") && new File("storage/emulated/0/banner/").isDirectory())
				        caminhoImagemBanner = "storage/emulated/0/banner/";
				    
					if (caminhoImagemBanner.equals("") && new File("/storage/sdcard1/banner/").isDirectory())
				        caminhoImagemBanner = "/storage/sdcard1/banner/";
						    
					// Asks for a garbage collection just before the bitmap decode, which is where
					// an OutOfMemoryError is caught below.
					System.gc();
					
					// IMAGEM CRIADA
			    	File file = new File(caminhoImagemBanner + urlImg);
			        // A missing file leaves the image view unset, and the page is still added.
			        if (file.exists())
			        	img.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		    	}
		    }

		} 
		catch (OutOfMemoryError e) 
		{
			// AVISAR:
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
	        // The dialog cannot be cancelled: yes restarts the app through
	        // AndroidUtil.reiniciarSiva, no only closes it. The page is still added and returned
	        // after this handler.
	        dialog.setTitle(mContext.getResources().getText(R.string.app_name))
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setMessage(R.string.msgErroFaltaMemoriaHeap)
	        .setCancelable(false)
	        .setPositiveButton(android.R.string.yes,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) 
	                    {
	                    	AndroidUtil.reiniciarSiva(mContext);
	                    }
	                })
	        .setNegativeButton(android.R.string.no,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) 
	                    {
	                    	
	                    }
	                });
	        dialog.show();				
			
		} 
		catch (Exception e) {}
		
	    // Reached after success or after either catch, so the pager always receives a page for
	    // this position.
	    container.addView(viewLayout);
	    
		return viewLayout;	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
	    // Casts the key back to LinearLayout, which works because instantiateItem returned the
	    // inflated root.
	    container.removeView((LinearLayout) object);
	}
}
