/*
 * Checks CPF and CNPJ numbers by recomputing their two mod-11 check digits from the leading digits
 * and comparing them with the last two characters typed. Punctuation is stripped first, and any
 * exception during the check yields false.
 */
package br.com.ralmeria.librarysivautil;

public class ValidadorUtil {
    public boolean validacpf(String x)
    {
        boolean lRet = false;
        // x must not be null, because isEmpty runs outside the try. An empty string returns false.
        if (!x.isEmpty()) {
            try {
                x = x.replace('.', ' ');
                x = x.replace('-', ' ');
                // Dots and hyphens become spaces and then all spaces are removed, so
                // "111.444.777-35" reduces to the 11 characters "11144477735".
                x = x.replaceAll(" ", "");

                if (x.length() != 11)
                    return false;

                int d1, d2;
                int digito1, digito2, resto;
                int digitoCPF;
                String nDigResult;

                d1 = d2 = 0;
                digito1 = digito2 = resto = 0;

                // Covers the first nine digits: d1 weights them 10 down to 2, and d2 weights them
                // 11 down to 3. For 111444777, d1 is 162 and 162 % 11 is 8, giving digit1 3. d2 is
                // 198 + 2*3 = 204, and 204 % 11 is 6, giving digit2 5, which matches "35".
                for (int nCount = 1; nCount < x.length() - 1; nCount++) {
                    // A non-digit character throws NumberFormatException here, and the catch turns
                    // it into false.
                    digitoCPF = Integer.valueOf(x.substring(nCount - 1, nCount))
                            .intValue();

                    d1 = d1 + (11 - nCount) * digitoCPF;
                    d2 = d2 + (12 - nCount) * digitoCPF;
                }

                resto = (d1 % 11);

                if (resto < 2) {
                    digito1 = 0;
                }
                else {
                    digito1 = 11 - resto;
                }

                d2 += 2 * digito1;
                resto = (d2 % 11);

                if (resto < 2) {
                    digito2 = 0;
                }
                else {
                    digito2 = 11 - resto;
                }

                String nDigVerific = x.substring(x.length() - 2, x.length());

                nDigResult = String.valueOf(digito1) + String.valueOf(digito2);

                lRet = nDigVerific.equals(nDigResult);

            } catch (Exception e) {
                lRet = false;
            }
        }

        return lRet;
    }

    public boolean validaCnpj (String sCnpj) {

        boolean lRet = false;

        if (!sCnpj.isEmpty()) {
            try {

                sCnpj = sCnpj.replace('.', ' ');
                sCnpj = sCnpj.replace('/', ' ');
                sCnpj = sCnpj.replace('-', ' ');
                sCnpj = sCnpj.replaceAll(" ", "");
                int soma = 0, dig;
                // This runs before the length check, so input shorter than 12 characters throws
                // and returns false through the catch.
                String cnpj_calc = sCnpj.substring(0, 12);

                if (sCnpj.length() != 14)
                    return false;

                // The first check digit weights the first 12 digits 5,4,3,2,9…2, and the second
                // weights the first 13 digits 6,5,4,3,2,9…2. A result of 10 or 11 becomes 0. For
                // 11222333000181 the sums are 102 and 120, giving digits 8 and 1.
                char[] chr_cnpj = sCnpj.toCharArray();

                // Primeira parte
                for (int i = 0; i < 4; i++)
                    if (chr_cnpj[i] - 48 >= 0 && chr_cnpj[i] - 48 <= 9)
                        soma += (chr_cnpj[i] - 48) * (6 - (i + 1));

                for (int i = 0; i < 8; i++)
                    if (chr_cnpj[i + 4] - 48 >= 0 && chr_cnpj[i + 4] - 48 <= 9)
                        soma += (chr_cnpj[i + 4] - 48) * (10 - (i + 1));

                dig = 11 - (soma % 11);

                cnpj_calc = cnpj_calc + ( dig == 10 || dig == 11 ?
                        (String.valueOf(0)) : Integer.toString(dig));

                // Segunda parte
                soma = 0;
                for (int i = 0; i < 5; i++)
                    if (chr_cnpj[i] - 48 >= 0 && chr_cnpj[i] - 48 <= 9)
                        soma += (chr_cnpj[i] - 48) * (7 - (i + 1));
                for (int i = 0; i < 8; i++)
                    if (chr_cnpj[i + 5] - 48 >= 0 && chr_cnpj[i + 5] - 48 <= 9)
                        soma += (chr_cnpj[i + 5] - 48) * (10 - (i + 1));
                dig = 11 - (soma % 11);

                cnpj_calc += (dig == 10 || dig == 11) ?
                        "0" : Integer.toString(dig);

                // The recomputed string reuses the first 12 input characters, so only the last two
                // digits can differ.
                lRet = sCnpj.equals(cnpj_calc);

            }
            catch (Exception e) {
                lRet = false;
            }
        }

        return lRet;
    }
}
