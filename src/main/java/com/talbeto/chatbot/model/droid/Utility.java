/*
 * Groups static helpers: random numbers and list shuffling, date and device information, and
 * Android resource ids looked up by name. It also holds text clean-up (unicode escapes,
 * punctuation, HTML or escaped tags, capitalisation, colour to hex text), a zodiac lookup and a
 * regex search for date-like text. None of them keeps mutable state, so they can be called in any
 * order. The helpers that need randomness each create their own Random.
 */
package com.talbeto.chatbot.model.droid;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    //--------------------------------------------- STRUMENTI ----------------------------------------------------------------------------------------------------


    public static int getNumero(int min, int max) {
        Random ran = new Random();
        // Returns a value from min up to but excluding max; for example getNumero(1, 4) gives 1, 2
        // or 3. When min equals max it returns min. A max below min makes nextInt throw
        // IllegalArgumentException.
        return (min != max ? min + ran.nextInt(max - min) : min);
    }

    public static int getYearFromDate(Date dt) {
        // -1 stands for a null date. Otherwise the year comes from a Calendar in the default time
        // zone.
        int iYear = -1;

        if (dt != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            iYear = cal.get(Calendar.YEAR);
        }

        return iYear;
    }

    public static String getIdentificativoGoogle(Context context) {

        // Creates a new random UUID string on each call and stores nothing.
        String retorno = UUID.randomUUID().toString();

        return retorno;
    }

    public static String getModelloTelefono() {
        String marca_modello = "Uknown";
        try {
            marca_modello = Build.MANUFACTURER + " " + Build.MODEL;
        } catch (Exception ignored) {

        }
        return marca_modello;
    }


    public static String decodificaUnicode(String text) {

        String originalText = Html.fromHtml(text).toString();

        Pattern pattern = Pattern.compile("\\\\u([0-9a-f]{4})");
        Matcher matcher = pattern.matcher(originalText);

        String correctertext = originalText;

        while (matcher.find()) {
            String code = matcher.group().split(" ")[0].replace("\\", "");
            String[] splittedCode = code.split("u");
            String value = "";
            for (int i = 1; i < splittedCode.length; i++) {
                value += (char) Integer.parseInt(splittedCode[i], 16);
            }
            correctertext = correctertext.replace(code, value);
        }

        return correctertext.replace("\\", "");
    }

    public static String getValoreDaChiaveRisorsaFile(String chiave, Context context) {
        String str_ritorno;

        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException.
        str_ritorno = context.getString(context.getResources().getIdentifier(chiave, "string", context.getPackageName()));

        return str_ritorno;
    }

    public static int getColoreDaChiaveRisorsaFile(String chiave, Context context) {
        int str_ritorno;

        // This is the resource id, not the colour value. A result of 0 means no colour resource
        // has this name, and the raw and drawable lookups below return 0 in the same way.
        str_ritorno = context.getResources().getIdentifier(chiave, "color", context.getPackageName());

        return str_ritorno;
    }

    public static int getSuonoDaChiaveRisorsaFile(String chiave, Context context) {
        int str_ritorno;

        str_ritorno = context.getResources().getIdentifier(chiave, "raw", context.getPackageName());

        return str_ritorno;
    }

    public static int getDrawableDaChiaveRisorsaFile(String chiave, Context context) {
        int str_ritorno;

        str_ritorno = context.getResources().getIdentifier(chiave, "drawable", context.getPackageName());

        return str_ritorno;
    }

    public static String ZodiacSign(final Date birthdate, ArrayList<String> ElencoSegni) {
        String esito = "";
        String Bestiole = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthdate);

        // Calendar.MONTH counts from 0, so adding 1 makes January 1.
        int mese = cal.get(Calendar.MONTH) + 1;
        int giorno = cal.get(Calendar.DAY_OF_MONTH);

        // The branches together cover every calendar day, running from 21 March (index 0) round to
        // 20 March (index 11). ElencoSegni must therefore hold at least 12 names in that order.
        // Example: 5 August gives month 8, day 5 and index 4.
        if ((mese == 3 && (giorno >= 21 && giorno <= 31)) ||
                (mese == 4 && (giorno >= 1 && giorno <= 19)))
            Bestiole = ElencoSegni.get(0);
        else if ((mese == 4 && (giorno >= 20 && giorno <= 30)) ||
                (mese == 5 && (giorno >= 1 && giorno <= 20)))
            Bestiole = ElencoSegni.get(1);
        else if ((mese == 5 && (giorno >= 21 && giorno <= 31)) ||
                (mese == 6 && (giorno >= 1 && giorno <= 21)))
            Bestiole = ElencoSegni.get(2);
        else if ((mese == 6 && (giorno >= 22 && giorno <= 30)) ||
                (mese == 7 && (giorno >= 1 && giorno <= 22)))
            Bestiole = ElencoSegni.get(3);
        else if ((mese == 7 && (giorno >= 23 && giorno <= 31)) ||
                (mese == 8 && (giorno >= 1 && giorno <= 22)))
            Bestiole = ElencoSegni.get(4);
        else if ((mese == 8 && (giorno >= 23 && giorno <= 31)) ||
                (mese == 9 && (giorno >= 1 && giorno <= 22)))
            Bestiole = ElencoSegni.get(5);
        else if ((mese == 9 && (giorno >= 23 && giorno <= 30)) ||
                (mese == 10 && (giorno >= 1 && giorno <= 22)))
            Bestiole = ElencoSegni.get(6);
        else if ((mese == 10 && (giorno >= 23 && giorno <= 31)) ||
                (mese == 11 && (giorno >= 1 && giorno <= 21)))
            Bestiole = ElencoSegni.get(7);
        else if ((mese == 11 && (giorno >= 22 && giorno <= 30)) ||
                (mese == 12 && (giorno >= 1 && giorno <= 21)))
            Bestiole = ElencoSegni.get(8);
        else if ((mese == 12 && (giorno >= 22 && giorno <= 31)) ||
                (mese == 1 && (giorno >= 1 && giorno <= 19)))
            Bestiole = ElencoSegni.get(9);
        else if ((mese == 1 && (giorno >= 20 && giorno <= 31)) ||
                (mese == 2 && (giorno >= 1 && giorno <= 18)))
            Bestiole = ElencoSegni.get(10);
        else if ((mese == 2 && (giorno >= 19 && giorno <= 29)) ||
                (mese == 3 && (giorno >= 1 && giorno <= 20)))
            Bestiole = ElencoSegni.get(11);

        esito = Bestiole;
        return esito;
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------
    public static ArrayList<String> ShuffleList(ArrayList<String> arrayList) {
        String temp_string;
        int RandomNo;
        int i;
        int arrayCount = arrayList.size();
        Random numbs = new Random();
        // Fisher–Yates shuffle in place: each step swaps position i-1 with a random position below
        // i, and the caller's own list is returned. With three items, i=3 swaps index 2 with 0, 1
        // or 2, then i=2 swaps index 1 with 0 or 1. Lists of 0 or 1 items come back unchanged.
        for (i = arrayCount; i > 1; i--) {
            RandomNo = numbs.nextInt(i) % i;
            temp_string = arrayList.get(RandomNo);
            arrayList.set(RandomNo, arrayList.get(i - 1));
            arrayList.set(i - 1, temp_string);
        }
        return arrayList;
    }

    /** A colour resource as the "#RRGGBB" text that an HTML font tag reads. */
    public static String htmlColor(Context context, int colorId) {
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the result to six uppercase
        // hex digits, so 0xFF00A0B0 becomes #00A0B0.
        return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colorId));
    }

    public static String firstCharToUpper(String str) {
        // Only the first character changes. An empty string throws at charAt(0).
        return Character.toString(Character.toUpperCase(str.charAt(0))) + str.substring(1);
    }

    public static String findDate(String query, String formData) {
        String data = "";
        try {
            // The unescaped dot in each pattern matches any single character, so 2021-03-05,
            // 2021/03/05 and 2021 03 05 all match dt1. The patterns are tried from the year-first
            // form to the loosest one, and the first that finds something supplies the result.
            // Example: 5 march 2020 fails dt1 and is then returned whole by dt2.
            Pattern dt1 = Pattern.compile("[0123456789]?\\d{4}.[0123]?\\d.\\d{2}");
            Pattern dt2 = Pattern.compile("\\d{1,2}.\\w{3,15}.\\d{4}");
            Pattern dt3 = Pattern.compile("\\d{1,2}.\\d{1,2}.\\d{4}");
            Pattern dt4 = Pattern.compile("\\d{1,4}.\\d{1,4}.\\d{1,4}");
            boolean trovato = false;
            Matcher m1;

            m1 = dt1.matcher(query);
            if (m1.find()) {
                trovato = true;
                data = m1.group();
            } else {
                m1 = dt2.matcher(query);
            }
            // The single & still runs m1.find() after an earlier pattern has matched. In that case
            // trovato makes the test false, and the else branch only swaps in the next matcher
            // without touching data.
            if (m1.find() & !trovato) {
                trovato = true;
                data = m1.group();
            } else {
                m1 = dt3.matcher(query);
            }
            if (m1.find() & !trovato) {
                trovato = true;
                data = m1.group();
            } else {
                m1 = dt4.matcher(query);
            }
            if (m1.find() & !trovato) {
                data = m1.group();
            }
        } catch (Exception ex) {

        }
        // An empty string means that no pattern matched or that an exception was swallowed above.
        return data;
    }

    public static String removeUselessChars(String text) {
        // Each comma, semicolon, question mark and full stop becomes a space, and only the ends
        // are trimmed. For example, "Ciao, come va?" becomes "Ciao  come va" with two inner
        // spaces.
        String semplificato = text.replace(",", " ");
        semplificato = semplificato.replace(";", " ");
        semplificato = semplificato.replace("?", " ");
        semplificato = semplificato.replace(".", " ");
        return semplificato.trim();
    }

    public static String getOraSolare(String cityAndCountry) {
        String date = "";

        return date;
    }

    public static String getVersionName() {
        return "1.1.3";
    }

    //-------------------------------------------------------------------------------------------------------------------------
    public static class HtmlRemoval {
        /**
         * Matches HTML-escaped tags such as "&lt;b&gt;", not literal angle brackets. .*? stops at
         * the first &gt;, and without DOTALL a match never spans a line break.
         */
        static Pattern _htmlRegex = Pattern.compile("&lt;.*?&gt;");

        public static String StripTagsRegex(String source) {
            // Compiles the same expression on every call. StripTagsRegexCompiled reuses the static
            // _htmlRegex and gives the same result.
            Pattern rex = Pattern.compile("&lt;.*?&gt;");
            Matcher m = rex.matcher(source);
            // Every match is removed, whatever its text.
            return m.replaceAll("");
        }

        public static String StripTagsRegexCompiled(String source) {
            // Pattern retains only tags
            Matcher m = _htmlRegex.matcher(source);
            // For example, "a &lt;b&gt;bold&lt;/b&gt;" becomes "a bold".
            return m.replaceAll("");
        }

        /**
         * Works on literal angle brackets, not escaped ones. Every character from a < through the
         * next > is dropped, a > outside a tag is dropped too, and an unclosed < drops the rest of
         * the text. Example: a<b>c gives ac. The output is never longer than the input, so a
         * buffer of the source's length always fits.
         */
        public static String StripTagsCharArray(String source) {
            char[] array = new char[source.length()];
            int arrayIndex = 0;
            boolean inside = false;

            for (int i = 0; i < source.length(); i++) {
                char let = source.charAt(i);
                if (let == '<') {
                    inside = true;
                    continue;
                }
                if (let == '>') {
                    inside = false;
                    continue;
                }
                if (!inside) {
                    array[arrayIndex] = let;
                    arrayIndex++;
                }
            }
            // Only the first arrayIndex slots were filled.
            return new String(array, 0, arrayIndex);
        }
    }

}
