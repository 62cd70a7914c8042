/*
 * JAXB model for one RECHNUNG element whose seven child values are written in propOrder order. No
 * property carries @XmlElement, so each element name is the property name taken from its getter,
 * such as abk1nr or behandlungs_saldo. All values are boxed types, so a missing element leaves
 * null rather than 0.
 */
package de.valrotec.oneclick.commons.anfragen.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only this list sets the XML order; the order of fields and getters below, where anmerkung comes
 * last, has no effect on output.
 */
@XmlType(name = "", propOrder =
{
        "abk1nr",
        "behnr",
        "rgnrzaz",
        "anmerkung",
        "rgdat",
        "betrag",
        "behandlungs_saldo" })
@XmlRootElement(name = "RECHNUNG")
@SuppressWarnings("javadoc")
public class Rechnung
{
    private Long abk1nr;
    private Long behnr;
    private String rgnrzaz;
    private String anmerkung;
    // JAXB binds java.util.Date to xs:dateTime by default, so this element carries both a date and
    // a time.
    private Date rgdat;
    private Double betrag;
    private Double behandlungs_saldo;

    public
    Rechnung()
    {
    }

    public Long getAbk1nr()
    {
        return abk1nr;
    }

    public void setAbk1nr(Long abk1nr)
    {
        this.abk1nr = abk1nr;
    }

    public Long getBehnr()
    {
        return behnr;
    }

    public void setBehnr(Long behnr)
    {
        this.behnr = behnr;
    }

    public String getRgnrzaz()
    {
        return rgnrzaz;
    }

    public void setRgnrzaz(String rgnrzaz)
    {
        this.rgnrzaz = rgnrzaz;
    }

    public Date getRgdat()
    {
        return rgdat;
    }

    public void setRgdat(Date rgdat)
    {
        this.rgdat = rgdat;
    }

    public Double getBetrag()
    {
        return betrag;
    }

    public void setBetrag(Double betrag)
    {
        this.betrag = betrag;
    }

    public Double getBehandlungs_saldo()
    {
        return behandlungs_saldo;
    }

    public void setBehandlungs_saldo(Double behandlungs_saldo)
    {
        this.behandlungs_saldo = behandlungs_saldo;
    }

    public String getAnmerkung()
    {
        return anmerkung;
    }

    public void setAnmerkung(String anmerkung)
    {
        this.anmerkung = anmerkung;
    }

    @Override
    public String toString()
    {
        // Lists the fields in propOrder order; rgdat appears in Date.toString form, not in the XML
        // format.
        return "Rechnung [abk1nr=" + abk1nr + ", behnr=" + behnr + ", rgnrzaz=" + rgnrzaz + ", anmerkung=" + anmerkung + ", rgdat=" + rgdat + ", betrag=" + betrag
                + ", behandlungs_saldo=" + behandlungs_saldo + "]";
    }

}
