/*
 * Parses an SMS body for a command shaped like #SIVA#product#operation with an optional #value,
 * and answers the sender with a GPS and mobile-data status line. executar parses the text,
 * executarOperacao dispatches the operation, and enviarStatus ensures a Banco is open around the
 * reply sent by enviarMensagem. Matching ignores case because executar uppercases the stored text
 * first.
 */
package br.com.ralmeria.receiver;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;

public class SMSParserReceiver {
	private static final int PRODUTO_DIVULGADORES = 50;
	private static final int OP_STATUS = 1;
	
	private Context context = null;
	private Banco banco = null;
	private String sOrigem = null,
			sMensagem = null;
	
	public SMSParserReceiver(Context context, String sOrigem, String sMessage){
		this.context = context;
		this.sOrigem = sOrigem;
		this.sMensagem = sMessage;
	}
	
	public boolean executar(){
		//prepara a mensagem para ser analisada
		sMensagem = sMensagem.toUpperCase();
		
		// Example: "ok #siva#50#1" becomes "OK #SIVA#50#1", and the substring starting at the
		// marker splits on # into "", "SIVA", "50" and "1", because the leading # produces an
		// empty first element.
		int iIndice = sMensagem.indexOf("#SIVA");
		
		if(iIndice != -1){
			//separar o texto pelo delimitador #
			String[] aTextoSplit = sMensagem.substring(iIndice).split("#");
			try{
				int iTamanho = aTextoSplit.length,
					iProduto = -1,
					iOperacao = -1;
				
				String sValue = "",
						sProduto = "";
				
				// Fewer than four parts means the product or the operation is missing.
				// String.split also drops trailing empty parts, so "#SIVA#50#1#" still has exactly
				// four.
				if(iTamanho < 4)
					return false;
				
				sProduto = aTextoSplit[1];
				
				iProduto = Integer.parseInt(aTextoSplit[2]);
				iOperacao = Integer.parseInt(aTextoSplit[3]);
				
				if(iTamanho > 4)
					sValue = aTextoSplit[4];
				
				//verifica se a mensagem e ' para o siva
				if(sProduto.equals("SIVA")){
					
					switch (iProduto) {
					case PRODUTO_DIVULGADORES:
						
						executarOperacao(iOperacao, sValue);
						
						break;

					default:
						return false;
					}
				}
				
				return true;
			}catch(NumberFormatException nfe){
				Log.e("SMSParser", "Erro no parser: " + nfe.getLocalizedMessage());
				return false;
			}
		}
		
		return false;
	}
	
	private void executarOperacao(int operacao, String sValue){
		// Any operation other than 1 does nothing, while executar still returns true.
		switch (operacao) {
		case OP_STATUS:
			
			enviarStatus();
			
			break;

		default:
			break;
		}
	}

	private void enviarStatus() {
		//iniciar banco
		banco = SivaPlusActivity.banco;
		
		// A Banco is opened and closed here only when SivaPlusActivity.banco is null; an existing
		// shared instance is used as it is and left open.
		if(banco == null){
			iniciarBanco();
			
			enviarMensagem();
			
			banco.close();
		}else{
			enviarMensagem();
		}
	}
	
	private void enviarMensagem(){
		//instanciar o manager
		SmsManager sm = SmsManager.getDefault();
		
		//enviar mensagem
		try{
			Log.e("SMSParser", "origem " + sOrigem);
			sm.sendTextMessage(sOrigem, null, getStatusPDA(), null, null);
		}catch(Exception e){
			Log.e("SMSParser", "Erro ao enviar mensagem! " + e.getMessage());
		}
	}
	
	private void iniciarBanco() {
		//iniciar o banco
		banco = new Banco(context);
		banco.open();
		banco.checkTables();
	}
	
	private String getStatusPDA(){
		String sStatus = "GPS:";
		
		final LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// VERIFICA GPS    
		if(service.isProviderEnabled(LocationManager.GPS_PROVIDER)){    
			
		    sStatus += "OK";
		}else{	    
			sStatus += "NO";
		}
		sStatus += ";";
		
		//consultar a conexao 3g
		sStatus += "3G:";
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Network type 0 is ConnectivityManager's mobile type, and CONNECTING also counts as OK,
		// so a full reply looks like GPS:OK;3G:NO;.
		NetworkInfo.State status = cm.getNetworkInfo(0).getState();
		
		if(status == NetworkInfo.State.CONNECTED || status == NetworkInfo.State.CONNECTING){
			sStatus += "OK";
		}else{
			sStatus += "NO";
		}
		
		sStatus += ";";
		
		Log.e("SMSParser", "status: " + sStatus);
		
		return sStatus;
	}
}
