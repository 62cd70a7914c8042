/*
 * JAXB model for a RECHNUNGEN element, built the same way as Avas: repeated RECHNUNG children are
 * gathered into one list of Rechnung objects.
 */
package de.valrotec.oneclick.commons.anfragen.model;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RECHNUNGEN")
@SuppressWarnings("javadoc")
public class Rechnungen
{
    private List<Rechnung> rechnungen;

    public
    Rechnungen()
    {
    }

    public List<Rechnung> getRechnungen()
    {
        return rechnungen;
    }

    /**
     * The annotation on the setter names each list item RECHNUNG; without it, JAXB would name each
     * item after the property, rechnungen.
     */
    @XmlElement(name = "RECHNUNG")
    public void setRechnungen(List<Rechnung> rechnungen)
    {
        this.rechnungen = rechnungen;
    }

    @Override
    public String toString()
    {
        return "Rechnungen [rechnungen=" + rechnungen + "]";
    }

}
