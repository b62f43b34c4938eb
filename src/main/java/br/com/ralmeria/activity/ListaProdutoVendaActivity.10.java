package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class ListaProdutoVendaActivity extends Activity {
	// Descontos de prazo
	private double dPrazoDesconto = 0;
	private double dPrazoAumento = 0;
	
	// Ajuste do municipio
	private double dAjusteMunicipio = 0;

	// Parametros
	private ContentValues 			 cvParametros = null;
	private  TextView txSigla = null;
	
	private  ArrayList<ContentValues> arProdutos = null;
	
	// Obter o melhor preo entre os disponveis
	private ContentValues getMelhorPreco(int position)
	{
		ArrayList<ContentValues> arPrecoProduto = null;
		
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// List com os preos diferenciados
		arPrecoProduto = TabelaPrecoProduto.listarTodos( "where cod_produto =" +  aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) );
		
		// Dados do produto
		ContentValues Produto = TabelaProdutos.listarWhere( "where cod_produto =" + aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) );
		double dPreco1 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		double dPreco2 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco2" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		boolean bPrecoTabelaDireto = (  dataBaseUtil.countTable( "" + TabelaPrecoProduto.NOME + "","" ) > 0 );
		
		String siglaMin = "";
		double precoMin = 0;
		String esgotado = "";
		String esgotadoPreco1 = "";
		String esgotadoTabela = "";
		
		if ( ( dPreco2 > 0 ) && ( Produto.getAsString("flg_esgotado").equalsIgnoreCase( "E" ) ) )
			esgotado =  "E";
						
		if ( ( dPreco1 > 0 ) && ( Produto.getAsString("flg_esgotado").equalsIgnoreCase( "E" ) ) )
			esgotadoPreco1 =  "E";

		ContentValues cvResultado = new ContentValues();
		
		double precoPtaUfDentro = 0;
		double precoPtaUfFora = 0;

		String siglaPtaUfDentro = "";
		String siglaPtaUfFora = "";
		
		String esgotadoUfDentro = "";
		String esgotadoUfFora = "";
		
		// Verificamos pelo produto e verificar se tem preo na tabela
		if ( arPrecoProduto != null && arPrecoProduto.size() > 0 )
		{
			// Rodar todos os preos
			for (ContentValues precoProdutos : arPrecoProduto) {

				// Verificamos se o deposito e da mesma UF
				if (precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf"))) {

					// Pegar o preco
					precoPtaUfDentro = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
					// Verificar esgotado
					if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
						esgotadoUfDentro =  "E";
					
					siglaPtaUfDentro = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
				
				} 
				// Tratar a loja que nao for da distribuidora
				else if(precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf")) == false) {
										
					// Pegar o preco
					precoPtaUfFora = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);

					// Verificar esgotado 
					if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
						esgotadoUfFora =  "E";
					
					siglaPtaUfFora = "(" + precoProdutos.getAsString( "sigla_deposito" ) + "-" + precoProdutos.getAsString( "sigla_uf" )  + ")";
				}
				
				String sigla = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
				
				// Verificar o preco da tabela
				if( !txSigla.getText().toString().equalsIgnoreCase("(MG-MG)") && !txSigla.getText().toString().equalsIgnoreCase(sigla) )
				{
					//Verificamos se a UF dessa tabela e a dos parametros
					if ( precoProdutos.getAsString("sigla_uf").equalsIgnoreCase( cvParametros.getAsString( "Sigla" ) ) )
					{
						
						String sigTemp1 =  txSigla.getText().toString().replace("(","");
						sigTemp1 =  sigTemp1.replace(")","");
						sigTemp1 =  sigTemp1.replace("-","");
						sigTemp1 =  sigTemp1.substring(0,2);
						
						// Veriricar se e MG
						if( sigTemp1.equalsIgnoreCase( "MG" ) )
						{
							siglaMin = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf" ) + ")";
							
							precoMin = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
							
							//Verificar esgotado 
							if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
								esgotadoTabela =  "E";
						}
						else
						{
							siglaMin = "(MG-" + cvParametros.getAsString( "Sigla" ) + ")";
							
							precoMin = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(Produto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
							
							// Verificar se esta esgotado
							if ( Produto.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
								esgotadoTabela =  "E";
						}
						
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(precoMin, 2) );
						cvResultado.put("FLG_ESGOTADO", esgotadoTabela );
						
						return cvResultado;
					}
				}
			}
		}
		else
		{
			// *** NAO TEM REGISTRO NA TABELA ***
			String sigTemp =  txSigla.getText().toString().replace("(","");
			sigTemp =  sigTemp.replace(")","");
			sigTemp =  sigTemp.replace("-","");
			
			ContentValues cvPrecoTabela = bPrecoTabelaDireto ? TabelaPrecoProduto.listarWhere( "where sigla_deposito <> '' and sigla_uf <> sigla_deposito LIMIT 1") : null;
			if (cvPrecoTabela != null) 
			{
				String sDestino = cvPrecoTabela.getAsString("sigla_deposito") + ""+ cvPrecoTabela.getAsString("sigla_deposito"); 
	
				//Se a sigla da tella for diferente do próximo o bd ele retorna o produto do preço da tabela
				if (bPrecoTabelaDireto == true && ( !sigTemp.equalsIgnoreCase("MGMG") && !sigTemp.equalsIgnoreCase(sDestino) ) )
				{ 					
					// Verificar se a sigla e' mg
					if ( sigTemp.contains("MG") )
					{				
						double dPrecoTab = 0;
						
						siglaMin = "(" + cvPrecoTabela.getAsString("sigla_deposito") + "-" + cvPrecoTabela.getAsString("sigla_uf") + ")";
						
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(dPrecoTab, 2));
						cvResultado.put("FLG_ESGOTADO", "I" );
						
						return cvResultado;
					}
					else
					{
						double dPrecoTab = 0;
						esgotado = "";
						
						dPrecoTab = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString("preco2") ), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
						
						if ( Produto.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
							esgotado =  "E";
						
						 siglaMin = "(MG-" + cvParametros.getAsString( "Sigla" ) + ")";
						
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(dPrecoTab, 2));
						cvResultado.put("FLG_ESGOTADO", esgotado );
						return cvResultado;
					}
				}
			}	
		}
		// Verificamos o valor entre os dois para ver o menor
		if (dPreco1 != 0) 
		{
			if (dPreco2 > 0)
			{
				if (dPreco1 < dPreco2) 
				{
					// Verificamos se tem a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-MG)" : "(MG)";
							
					precoMin = dPreco1;
					
					esgotado = esgotadoPreco1;
				}
				else 
				{
					precoMin = dPreco2;
					
					// Verificamos se existe a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
					
					esgotado = (dPreco2 > 0 ) ? esgotado : "";
				}
				
			} 
			else 
			{
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
				
				precoMin = dPreco1;
				
				esgotado = esgotadoPreco1;
			}
		} 
		else 
		{
			if (dPreco2 > 0) 
			{				
				precoMin = dPreco2;
				
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
				
			} 
			else
			{
				siglaMin = "";
				esgotado = "";
				precoMin = 0;
			}
		}
		
		// Verificamos no for caso ache o menor
		if (precoPtaUfDentro > 0) 
		{
			if (precoPtaUfDentro < precoMin) 
			{
				precoMin = precoPtaUfDentro;
				esgotado = esgotadoUfDentro;
				siglaMin = siglaPtaUfDentro;
			}
		}

		// Verificamos se este e menor
		if (precoPtaUfFora > 0) {
			if (precoPtaUfFora < precoMin) {
				precoMin = precoPtaUfFora;
				esgotado = esgotadoUfFora;
				siglaMin = siglaPtaUfFora;
			}

		}
		
		String siglaTela = "";
		
		siglaTela = txSigla.getText().toString();

		//Verificamos se o preco <> do selecionado
		boolean bComparou = false;
		bComparou = ( ( siglaMin.equalsIgnoreCase( siglaTela ) == false ) && ( StringUtil.isEmpty( siglaMin )  == false ) );
		
		if ((precoMin > 0) && (bComparou )) 
		{
			cvResultado.put("SIGLA", siglaMin );
			cvResultado.put("PRECO", StringUtil.Arredondar2String(precoMin, 2));
			cvResultado.put("FLG_ESGOTADO", esgotado );
			
			// Verificar se o esgotado for esgotado
			if( esgotado.equalsIgnoreCase( "E" ) )
			{
				ContentValues cvSegundoPreco = getSegundoMelhorPreco( siglaTela, position);
				if( cvSegundoPreco != null)
				{
					return cvSegundoPreco;
				}
			}
			
			return cvResultado;
			
		} else {
			// Se forem iguais VereficAR se esgostat
			if ((siglaMin.equalsIgnoreCase(siglaTela)) && (esgotado.equalsIgnoreCase("E"))) {
				
				//Caso para esgotados
				ContentValues cValues = new ContentValues();
								
				ContentValues cvSegundoPreco = getSegundoMelhorPreco( siglaMin, position);
				if( cvSegundoPreco != null)
				{
					return cvSegundoPreco;
				}
			} 
		}
		
		return null;
	}
	
	// Obter o segundo melhor preco
	private ContentValues getSegundoMelhorPreco( String siganTela , int position)
	{
		ArrayList<ContentValues> arPrecoProduto = null;
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// List com os preos diferenciados
		arPrecoProduto = TabelaPrecoProduto.listarTodos( "where cod_produto =" +  aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) +  " and flg_esgotado <> 'E'" );
		
		// Dados do produto
		ContentValues Produto = TabelaProdutos.listarWhere( "where cod_produto =" + aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) +  " and flg_esgotado <> 'E'" );
		double dPreco1 = 0;
		double dPreco2 = 0;
		
		if( Produto != null)
		{		
			dPreco1 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
			dPreco2 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco2" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		}
		
		String siglaMin = "";
		double precoMin = 0;
		
		double precoPtaUfDentro = 0;
		double precoPtaUfFora = 0;

		String siglaPtaUfDentro = "";
		String siglaPtaUfFora = "";
		
		// Verificamos pelo produto e verificar se tem preo na tabela
		if ( arPrecoProduto != null && arPrecoProduto.size() > 0 )
		{
			// Rodar todos os preos
			for (ContentValues precoProdutos : arPrecoProduto) 
			{
				// Verificamos se o deposito e da mesma UF
				if (precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf"))) 
				{
					String siglaSelecionada = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					
					// Pegar o preco
					if( ( siglaSelecionada.equalsIgnoreCase( siganTela ) == false ) && ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) == false ) )
					{
						precoPtaUfDentro = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
						siglaPtaUfDentro = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
					}
				} 
				// Tratar a loja que nao for da distribuidora
				else if(precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf")) == false) 
				{
					String siglaSelecionada = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					
					// Pegar o preco
					if( ( siglaSelecionada.equalsIgnoreCase( siganTela ) == false ) && ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) == false ) )
					{
						precoPtaUfFora = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
						siglaPtaUfFora = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					}

				}
			}
		}		
		
		//Verificar se tem a tabela de preco
		boolean bPrecoTabelaDireto = ( new DataBaseUtil().countTable( TabelaPrecoProduto.NOME, "" ) > 0 );
		
		// Verificamos o valor entre os dois para ver o menor
		if (dPreco1 != 0) 
		{
			if (dPreco2 > 0)
			{
				if (dPreco1 < dPreco2) 
				{
					// Verificamos se tem a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-MG)" : "(MG)";
														
					if( siganTela.equalsIgnoreCase( siglaMin ) == false)
					{
						precoMin = dPreco1;
					}
					else
					{
						precoMin = 0;
					}												
				}
				else 
				{									
					precoMin = dPreco2;
					
					// Verificamos se existe a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );
					
						if( siganTela.equalsIgnoreCase( siglaMin ) == false)
						{
							precoMin = dPreco2;
						}
						else
						{
							precoMin = 0;
						}
				}
				
			} 
			else 
			{	
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );

				if( siganTela.equalsIgnoreCase( siglaMin ) == false)
				{
					precoMin = dPreco1;
				}
				else
				{
					precoMin = 0;
				}
			}
			
		} 
		else 
		{
			if (dPreco2 > 0) 
			{				
				precoMin = dPreco2;
				
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );
								
				if( siganTela.equalsIgnoreCase( siglaMin ) == false)
				{
					precoMin = dPreco2;
				}
				else
				{
					precoMin = 0;
				}
			} 
			else
			{
				siglaMin = "";
				precoMin = 0;
			}
		}
		
		// Verificamos no for caso ache o menor
		if ((precoPtaUfDentro > 0) && (precoPtaUfDentro < precoMin)) 
		{
			precoMin = precoPtaUfDentro;
			siglaMin = siglaPtaUfDentro;
		} else if( ( precoMin == 0 ) && ( precoPtaUfDentro > 0 ) )
		{
			precoMin = precoPtaUfDentro;
			siglaMin = siglaPtaUfDentro;
		}

		// Verificamos se este e menor
		if ((precoPtaUfFora > 0) && (precoPtaUfFora < precoMin)) 
		{
			precoMin = precoPtaUfFora;
			siglaMin = siglaPtaUfFora;
		} else if( ( precoMin == 0 ) && ( precoPtaUfFora > 0 ) )
		{
			precoMin = precoPtaUfFora;
			siglaMin = siglaPtaUfFora;
		}
			
		// Verificar o menor
		if( precoMin > 0 )
		{
			ContentValues cvPrecoMenor = new ContentValues();
			cvPrecoMenor.put( "SIGLA", siglaMin );
			cvPrecoMenor.put( "PRECO", StringUtil.Arredondar2String(precoMin, 2) );
			cvPrecoMenor.put( "FLG_ESGOTADO", "" );
						
			return cvPrecoMenor;
 
		}
		
		return null;
	}
	
	private double getPrecoSigla( String sigla , ContentValues cvProduto)
	{
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// Deposito e UF da sigla
		String sDestino = "";
		String sOrigem = "";
		
		// Variaveis auxiliares
		double dPrecoMenor = 0;
		
		// verificamos a sigla
		if( sigla.length() ==  4 )
		{
			// Sigla com o deposito e a UF
			sDestino = sigla.substring(0,2);
			sOrigem =  sigla.substring(2,4);
			
		}
		else if ( sigla.length() ==  2 )
		{
			sOrigem =  sigla.substring(0,2);
			
			sDestino = "";
			
		}

		//Verificar se tem a tabela de preco
		boolean bPrecoTabelaDireto = ( new DataBaseUtil().countTable( TabelaPrecoProduto.NOME, "" ) > 0 ) ;

		// Propriedades do preço
		ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto =" + aspas( cvProduto.getAsString( "cod_produto" ) ) + " and sigla_deposito =" + aspas( sDestino ) +  " and sigla_uf =" + aspas( sOrigem ) + " LIMIT 1" );
														
		//Verificar o tamanho da sigla
		if( sigla.length() == 2 )
		{
			try
			{
				//Verificar se a sigla e MG
				if( sigla.contains( "MG" ) )
				{
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				else if( lancamentosCtrl.getSituacao()  == 3 )
				{
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				else if( lancamentosCtrl.getSituacao() == 2 )
				{
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
			}
			catch( Exception e )
			{
				dPrecoMenor = 0;
			}
		}
		else if( ( sigla.length() == 4 ) && ( sigla.contains("MG") ) )
		{
			if (sDestino.equalsIgnoreCase("MG") && sOrigem.equalsIgnoreCase("MG")) 
			{
				// Deposito e UF de MG
				try {
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				} catch (Exception e) {
					dPrecoMenor = 0;
								
				}
			}
			else if (sDestino.equalsIgnoreCase("MG") && sOrigem.equalsIgnoreCase("MG") == false)
			{
				

				try {
				
				if(lancamentosCtrl.getSituacao() == 3)
				{
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco2") , dPrazoDesconto, dPrazoAumento, dAjusteMunicipio );
				}
				else if(lancamentosCtrl.getSituacao() == 2)
				{
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				
				} catch (Exception e) {
					dPrecoMenor = 0;				
				}
			}
		}
		
		// Caso algum deles seja MG e sua origem nao e MG usamos dele preco 3
		else if( cvPreco  != null )
		{
			// Sao iguais
			if( sigla.contains( cvPreco.getAsString( "sigla_uf" ) ) )
			{
				try
				{
					dPrecoMenor =  lancamentosCtrl.getPrecoProduto(cvPreco.getAsDouble( "preco3" ) , 
							   dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}catch( Exception e )
				{
					dPrecoMenor = 0;
				}
			}
		}
		// No temos a tabela mas a sigla no e MG
		else if( bPrecoTabelaDireto == false )
		{
			try
			{
				//Nao teve a tabela
				dPrecoMenor =  lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
			}catch( Exception e )
			{
				dPrecoMenor = 0;
			}
			
		}
		
		return dPrecoMenor;
			
	}
	
	private void getMelhorPrecoOpcao(int iPosicione)
	{
		ContentValues cvProduto = arProdutos.get( iPosicione);
		
		// Propriedades do preço
		ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto =" + aspas( cvProduto.getAsString( "cod_produto" ) ) + " LIMIT 1" );
		
		// Pegar a sigla (tela)
		String sigla = txSigla.getText().toString();
		sigla =  sigla.replace("(","");
		sigla =  sigla.replace(")","");
		sigla =  sigla.replace("-","");
		sigla =  sigla.trim();
		
		//Se veio a sigla
		if( !StringUtil.isEmpty( sigla ))
		{
			//Pegar o preco da sigla selecioanda
			double dPrecoSigla = getPrecoSigla( sigla , cvProduto);
			
			// Verificar o tamanho da sigla
			if( sigla.length() == 2 )
			{		
				//Caso for MG pegamos o preco da sigla dos parametros
				if( sigla.equalsIgnoreCase( "MG" ) )
				{
					dPrecoSigla = getPrecoSigla( cvParametros.getAsString( "Sigla" ), cvProduto );
				}
				else //Caso for diferente de MG pegamos o preco de MG
				{
					dPrecoSigla = getPrecoSigla( "MG", cvProduto );
				}
			}
			else
			{
				//Pegar o preco das outras siglas
				dPrecoSigla = getPrecoSigla( "MGMG" , cvProduto );
				if( !StringUtil.isEmpty( cvParametros.getAsString( "Sigla" ) ) )
				{
					dPrecoSigla = getPrecoSigla( "(MG" + cvParametros.getAsString( "Sigla" ) + ")", cvProduto);
				}
				
				//Caso tenha a tabela de preco
				if( cvPreco != null )
				{
					String sMgDestino = cvPreco.getAsString( "sigla_deposito" ) + "" + cvPreco.getAsString( "sigla_deposito" );
					String sMgOrigem = cvPreco.getAsString( "sigla_deposito" ) + cvPreco.getAsString( "sigla_uf" );
					
					dPrecoSigla = getPrecoSigla( sMgDestino, cvProduto );
					dPrecoSigla = getPrecoSigla( sMgOrigem, cvProduto );
				}
			}
		}
	}
	
	// Literal SQL entre aspas para o valor
	private static String aspas( String valor )
	{
		return DatabaseUtils.sqlEscapeString( String.valueOf( valor ) );
	}
	
	
	
}
