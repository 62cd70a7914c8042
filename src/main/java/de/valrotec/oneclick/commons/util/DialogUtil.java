/*
 * Builds HTML fragments for Swing dialogs and shows fixed notice dialogs. displayRechnungen and
 * displayAvaList render a Person's invoice and AVA lists as tables, using htmlTableCellHeader for
 * the blue header cells and htmlTableCell for typed data cells. displayResult renders a complete
 * <html> result table. Status values map to a background colour through getStatusColor. The list
 * methods return an empty string when there is nothing to show, so appending their result adds
 * nothing in that case.
 */
package de.valrotec.oneclick.commons.util;

import de.valrotec.oneclick.commons.anfragen.enums.HtmlAlign;
import de.valrotec.oneclick.commons.anfragen.model.Ava;
import de.valrotec.oneclick.commons.anfragen.model.Avas;
import de.valrotec.oneclick.commons.anfragen.model.Person;
import de.valrotec.oneclick.commons.anfragen.model.Rechnung;
import de.valrotec.oneclick.commons.anfragen.model.Rechnungen;
import de.valrotec.oneclick.commons.constants.Constants;

import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class DialogUtil {

    public static String displayRechnungen(Person personXml, String patientName){

        String message = "";

        // A null Person, a missing Rechnungen element or an empty list leaves the result empty.
        // The fragment has no <html> wrapper, so it must go inside a surrounding HTML message.
        if(personXml != null && personXml.getRechnungen() != null) {

            Rechnungen rechnungen = personXml.getRechnungen();
            if (rechnungen != null && rechnungen.getRechnungen() != null && rechnungen.getRechnungen().isEmpty() == false) {
                List<Rechnung> rgList = rechnungen.getRechnungen();
                message = message + "<br/>";
                message = message + "<table border='1'; style='width:100%; border-collapse: collapse;'>";

                // The title spans all six columns of the table below.
                message = message + "<tr>" + htmlTableCellHeader("Offene Rechnungen für " + patientName, HtmlAlign.LEFT, 6) + "</tr>";

                message = message + "<tr>";
                message = message + htmlTableCellHeader("Rg.-Nr.");
                message = message + htmlTableCellHeader("Rg.-Nr. Arzt");
                message = message + htmlTableCellHeader("Datum");
                message = message + htmlTableCellHeader("Anmerkung");
                message = message + htmlTableCellHeader("Betrag", HtmlAlign.RIGHT, 0);
                message = message + htmlTableCellHeader("Offen", HtmlAlign.RIGHT, 0);
                message = message + "</tr>";

                for(Rechnung rechnung : rgList){
                    message = message + "<tr>";
                    message = message + htmlTableCell(rechnung.getBehnr());
                    message = message + htmlTableCell(rechnung.getRgnrzaz());
                    message = message + htmlTableCell(rechnung.getRgdat());
                    message = message + htmlTableCell(rechnung.getAnmerkung());
                    // Values reach htmlTableCell as Objects, and only Double values get the
                    // right-aligned currency format.
                    message = message + htmlTableCell(rechnung.getBetrag());
                    message = message + htmlTableCell(rechnung.getBehandlungs_saldo());
                    message = message + "</tr>";
                }

                message = message + "<tr>";
                // Spans of 4 + 1 + 1 line the two totals up under Betrag and Offen. Both sums are
                // computed over the same list shown above.
                message = message + htmlTableCellHeader("Summe", HtmlAlign.LEFT, 4);
                message = message + htmlTableCellHeader(NumberFormatUtil.asCurrency(ResponseUtil.getSummeBetrag(rgList)), HtmlAlign.RIGHT, 1);
                message = message + htmlTableCellHeader(NumberFormatUtil.asCurrency(ResponseUtil.getSummeBehSaldo(rgList)), HtmlAlign.RIGHT, 1);
                message = message + "</tr>";

                message = message + "</table>";
            }
        }

        return message;
    }

    public static String displayAvaList(Person personXml, String patientName){

        String message = "";

        if(personXml != null && personXml.getAvas() != null) {

            Avas avas = personXml.getAvas();
            if (avas != null && avas.getAvas() != null && avas.getAvas().isEmpty() == false) {
                List<Ava> avaList = avas.getAvas();
                message = message + "<br/>";
                message = message + "<table border='1'; style='width:100%; border-collapse: collapse;'>";

                // The title spans the three AVA columns.
                message = message + "<tr>" + htmlTableCellHeader("Ihre letzten AVA für " + patientName, HtmlAlign.LEFT, 3) + "</tr>";

                message = message + "<tr>";
                message = message + htmlTableCellHeader("Gültigkeit");
                message = message + htmlTableCellHeader("Status");
                message = message + htmlTableCellHeader("Betrag", HtmlAlign.RIGHT, 0);
                message = message + "</tr>";

                for(Ava ava : avaList){
                    message = message + "<tr>";
                    message = message + htmlTableCell(ava.getGueltigkeit());

                    // The status cell carries no text, only the colour, and getStatusColor returns
                    // that value already quoted.
                    message = message + "<td bgcolor=" + getStatusColor(ava.getStatus()) + " align=\"left\"></td>";

                    message = message + htmlTableCell(ava.getBetrag());
                    message = message + "</tr>";
                }

                message = message + "</table>";
            }
        }

        return message;
    }

    public static String htmlTableCellHeader(String header){
        return htmlTableCellHeader(header, HtmlAlign.LEFT, 0);
    }

    /**
     * The align argument must not be null, because switching on a null enum throws
     * NullPointerException. A colspan of 0 or less omits the attribute, and a null header gives an
     * empty cell. The header text is inserted as is, so it may contain markup. Example: ("Summe",
     * LEFT, 4) yields a left-aligned header cell with colspan="4".
     */
    public static String htmlTableCellHeader(String header, HtmlAlign align, int colspan){
        String alignValue;
        switch (align) {
            case LEFT:
                alignValue = "left";
                break;
            case RIGHT:
                alignValue = "right";
                break;
            case CENTER:
                alignValue = "center";
                break;
            default:
                alignValue = "left";
                break;
        }

        String html = "<th align=\"" + alignValue + "\" bgcolor=\"#28297d\"; color=\"#ffffff\"; ";
        if(colspan > 0){
            html = html + "colspan=\"" + colspan + "\"";
        }
        html = html + ">";
        if(header != null){
            html = html + header;
        }
        html = html + "</th>";

        return html;
    }

    /**
     * Chooses the cell by runtime type. A Double becomes a right-aligned currency string, for
     * example 12.50 for 12.5 with default-locale separators. A Date becomes dd.MM.yyyy, anything
     * else its toString, and null an empty cell.
     */
    public static String htmlTableCell(Object value){
        String html = "<td>";
        if(value != null) {
            if (value instanceof Double) {
                // Replaces the opening tag set above, so only number cells are right-aligned.
                html = "<td align=\"right\">";
                html = html + NumberFormatUtil.asCurrency((Double) value);
            } else if (value instanceof Date) {
                html = html + DateUtil.formatDate((Date) value);
            } else{
                html = html + value;
            }
        }
        html = html + "</td>";

        return html;
    }

    /**
     * Returns a complete <html> table with the customer number, maximum amount, patient name,
     * colour-coded status and validity date. All string arguments are inserted as given, and
     * gueltigkeitDatum is shown after "bis", for example the text getGueltigkeitsDatum returns.
     */
    public static String displayResult(int status,
                                       String gueltigkeitDatum,
                                       String patientenName,
                                       String betragStr,
                                       String praxisId) {

        String message = "";

        // Built first so it can be placed after the patient row when the table is assembled.
        String statusColumn = "<tr><th width=\"30%\" align=\"left\">Status</th><td " + "bgcolor=" + getStatusColor(status) + " align=\"left\"></td></tr>";

        message = "<html><table  border='1'; align=\"center\"  " + "style=\"width:100%; border-collapse: collapse;\">";
        message = message + htmlTableCellHeader("Ergebnis der AVA für Kundennummer: " + praxisId, HtmlAlign.LEFT, 2);
        message = message + "</th></tr>" + "<tr><th bgcolor='#28297d' color='#ffffff' colspan=\"2\" align=\"left\">Diese Anfrage ist g&uuml;ltig nur f&uuml;r " + "eine Rechnung mit einem maximalen Betrag von " + betragStr + " &euro; </th></tr>" + "<tr><th width=\"30%\" align=\"left\">Patientenname</th><td align=\"left\">" + patientenName + "</td></tr>" + statusColumn + "<tr><th width=\"30%\" align=\"left\">G&uuml;ltigkeit</th><td align=\"left\"> bis " + gueltigkeitDatum + "</td></tr></table>";

        return message;
    }

    /**
     * Status 0 and -2 share the first colour and 1 gets the second. Every other value, including
     * unknown ones, gets the third.
     */
    private static String getStatusColor(int status){
        String htmlColor;
        if(status == 0 || status == -2) {
            htmlColor = "\"#ffc23d\"";
        } else if (status == 1){
            htmlColor = "\"#b2da59\"";
        } else{
            htmlColor = "\"#e43631\"";
        }
        return htmlColor;
    }

    /**
     * Each notice dialog is modal with no parent window and shows Constants.eosIcon, so the call
     * blocks until the user closes it.
     */
    public static void showPersonUnter18Dlg(){
        JOptionPane.showMessageDialog(null,
                                      "Aus rechtlichen Gründen dürfen nur Personen angefragt werden, die älter als" + " 18 Jahre sind.",
                                      "Hinweis",
                                      JOptionPane.OK_OPTION,
                                      Constants.eosIcon);
    }

    public static void showPersonUeber120Dlg(){
        JOptionPane.showMessageDialog(null,
                                      "Die angefragte Person darf nicht älter als 120 Jahre sein.",
                                      "Hinweis",
                                      JOptionPane.OK_OPTION,
                                      Constants.eosIcon);
    }

    public static void showForeignCountryDlg(){
        JOptionPane.showMessageDialog(null,
                                      "Anfrage nicht möglich, da es sich um eine Auslandsadresse handelt.",
                                      "Hinweis",
                                      JOptionPane.OK_OPTION,
                                      Constants.eosIcon);
    }
}
