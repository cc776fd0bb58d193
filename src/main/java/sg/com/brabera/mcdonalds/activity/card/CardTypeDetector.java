/*
 * Classifies a card number by matching it against an ordered list of regular expressions and
 * returning the code stored at the same index as the first match. The patterns compile once, when
 * getInstance first builds the shared instance.
 */
package sg.com.brabera.mcdonalds.activity.card;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardTypeDetector {
    private static final String[] patternStrings = {"^(4026|417500|4405|4508|4844|4913|4917).+$", //VISA Electron
            "^(5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|0604|6390).+$", //Maestro
            "^(5019).+$", //Dankort
            "^(636).+$", //InterPayment
            "^(62|88).+$", //UnionPay
            "^4.{12}(?:.{3})?$", //VISA
            "^5[1-5].{14}$", //MasterCard
            "^3[47].{13}$", //AMEX
            "^3(?:0[0-5]|[68].).{11}$", //Diners Club  
            "^6(?:011|5.{2}).{12}$", //Discover
            "^(?:2131|1800|35.{3}).{11}$" //JCB
        };
    /**
     * Parallel to patternStrings, so entry i goes with pattern i; an empty code marks a recognised
     * prefix with no code assigned.
     */
    private static final String[] cardTypeCodes = {"", "", "", "", "", "001", "002", "","", "", "007"};
    
    private static CardTypeDetector instance;
    private static Pattern [] patterns;

    private CardTypeDetector() {
        patterns = new Pattern[patternStrings.length];
        
        for (int i =0; i<patterns.length; i++) {
            patterns[i] = Pattern.compile(patternStrings[i]);
        }
    }
    
    public static CardTypeDetector getInstance() {
        if (instance == null) {
            instance = new CardTypeDetector();
        }
        
        return instance;
    }
    
    /*
     * identifies card types based on BIN
     */
    public String detectCardType(String cardNumber) {
        
        // First match wins: a 16-digit number starting 4026 hits pattern 0 and returns "" before
        // the VISA pattern is tried.
        for (int i = 0; i < patterns.length; i++) {
            Matcher m = patterns[i].matcher(cardNumber);
            if(m.matches()){
                return cardTypeCodes[i];
            }
        }
        
        // Callers cannot tell this from a match whose code is empty.
        return "";
    }

}
