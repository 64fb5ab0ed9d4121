/*
 * Handles experience points and store data: adding XP to a stored total, parsing power-up lists
 * from a stored or given string, and building in-app store entries priced from SplashScreen's
 * loaded SKU details. loadPowerUps and parsePowerUps share one format, with entries split on '|'
 * and fields on ';'. buildStoreItems calls priceOf for each of its five products, and xpAmount
 * maps an XP product id back to its point count.
 */
package app.chatbot;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.talbeto.chatbot.Prefs;
import com.talbeto.chatbot.R;
import com.talbeto.chatbot.SplashScreen;
import com.talbeto.chatbot.model.droid.tipologia;

import java.util.ArrayList;

public final class PowerUpUtils {
   /**
    * Reads the stored puntiXP total, adds amount and writes the sum back; a negative amount lowers
    * the total.
    */
   public static void addXp(int amount, Context context) {
      amount += Prefs.getOrPutInt(context, "puntiXP", 0, false, 0);
      Prefs.getOrPutInt(context, "puntiXP", 0, true, amount);
   }

   public static ArrayList<PromoItem> loadPowerUps(Context context) {
      ArrayList<PromoItem> powerUps = new ArrayList<>();
      // Each entry is name;type;number. For example, "Boost;grafica;3" gives a PromoItem with name
      // Boost, kind grafica and 3.
      String[] entries = Prefs.getOrPutString(context, "Lista_Potenziamenti", "", false, "").split("\\|");

      // An empty value yields an empty list.
      if (!entries[0].isEmpty()) {
         // Every entry needs at least three fields, with an integer third field; otherwise an
         // exception leaves the method.
         for(int i = 0; i < entries.length; ++i) {
            String[] fields = entries[i].split("\\;");
            String name = fields[0];
            // Any type text other than grafica or comando maps to codice.
            tipologia kind = tipologia.codice;
            if (fields[1].equals("grafica")) {
               kind = tipologia.grafica;
            } else if (fields[1].equals("comando")) {
               kind = tipologia.comando;
            }

            powerUps.add(new PromoItem(name, kind, Integer.parseInt(fields[2])));
         }
      }

      return powerUps;
   }

   /**
    * Matches the product id against each SKU, ignoring case, and returns that SKU's price text. A
    * null or empty list, no match, or any exception gives the empty string.
    */
   public static String priceOf(String productId) {
      try {
         ArrayList<SkuDetails> details = SplashScreen.skuDetailsList;
         if (details != null && SplashScreen.skuDetailsList.size() > 0) {
            for(int i = 0; i < SplashScreen.skuDetailsList.size(); ++i) {
               if (productId.toLowerCase().equals(SplashScreen.skuDetailsList.get(i).getSku().toLowerCase())) {
                  return SplashScreen.skuDetailsList.get(i).getPrice();
               }
            }
         }
      } catch (Exception e) {
      }

      return "";
   }

   /**
    * The match ignores case, so "xp_500" and "XP_500" both give 500. Any other id, remove_ads
    * included, gives 0.
    */
   public static int xpAmount(String productId) {
      if (productId.toLowerCase().equals("xp_500")) {
         return 500;
      } else if (productId.toLowerCase().equals("xp_1000")) {
         return 1000;
      } else if (productId.toLowerCase().equals("xp_2000")) {
         return 2000;
      } else {
         return productId.toLowerCase().equals("xp_5000") ? 5000 : 0;
      }
   }

   /**
    * Builds five entries in a fixed order: four XP packs of 500, 1000, 2000 and 5000, then ad
    * removal. Each XP title is the amount, " - " and the price, so a missing price leaves the
    * title ending in " - ". The shared description has its XP_PRICE placeholder replaced by the
    * pack's amount.
    */
   public static ArrayList<StoreItem> buildStoreItems(Context context) {
      String description = context.getString(R.string.Espansione_XP_descrizione);
      ArrayList<StoreItem> items = new ArrayList<>();
      StringBuilder title = (new StringBuilder()).append("500 XP - ");
      String price = priceOf("XP_500");
      title = title.append(price);
      String itemDescription = description.replace("XP_PRICE", "500");
      items.add(new StoreItem("xp", "XP_500", title.toString(), itemDescription, "store_xp500_small", "store_xp500_large", 500, true));
      title = (new StringBuilder()).append("1000 XP - ");
      price = priceOf("XP_1000");
      title = title.append(price);
      itemDescription = description.replace("XP_PRICE", "1000");
      items.add(new StoreItem("xp", "XP_1000", title.toString(), itemDescription, "store_xp1000_small", "store_xp1000_large", 1000, true));
      title = (new StringBuilder()).append("2000 XP - ");
      price = priceOf("XP_2000");
      title = title.append(price);
      itemDescription = description.replace("XP_PRICE", "2000");
      items.add(new StoreItem("xp", "XP_2000", title.toString(), itemDescription, "store_xp2000_small", "store_xp2000_large", 2000, true));
      title = (new StringBuilder()).append("5000 XP - ");
      price = priceOf("XP_5000");
      title = title.append(price);
      itemDescription = description.replace("XP_PRICE", "5000");
      items.add(new StoreItem("xp", "XP_5000", title.toString(), itemDescription, "store_xp5000_small", "store_xp5000_large", 5000, true));
      title = (new StringBuilder(context.getString(R.string.cpgt_rimuovi_pubblicità))).append(" - ");
      price = priceOf("remove_ads");
      title = title.append(price);
      itemDescription = context.getString(R.string.cpgt_rimuovi_pubblicità_descrizione);
      // This entry passes the category ads, the same image name twice, 0 and false, where the XP
      // packs pass their amount and true.
      items.add(new StoreItem("ads", "remove_ads", title.toString(), itemDescription, "noads", "noads", 0, false));
      return items;
   }

   /**
    * Parses the given string exactly as loadPowerUps parses the stored one; a null argument throws
    * when split is called.
    */
   public static ArrayList<PromoItem> parsePowerUps(String serialized) {
      ArrayList<PromoItem> powerUps = new ArrayList<>();
      String[] entries = serialized.split("\\|");

      if (!entries[0].isEmpty()) {
         for(int i = 0; i < entries.length; ++i) {
            String[] fields = entries[i].split("\\;");
            String name = fields[0];
            tipologia kind = tipologia.codice;
            if (fields[1].equals("grafica")) {
               kind = tipologia.grafica;
            } else if (fields[1].equals("comando")) {
               kind = tipologia.comando;
            }

            powerUps.add(new PromoItem(name, kind, Integer.parseInt(fields[2])));
         }
      }

      return powerUps;
   }
}
