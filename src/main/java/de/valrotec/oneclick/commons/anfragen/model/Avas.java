/*
 * JAXB model for an AVAS element, which holds its repeated AVA children as one list property.
 */
package de.valrotec.oneclick.commons.anfragen.model;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AVAS")
@SuppressWarnings("javadoc")
public class Avas
{
    private List<Ava> avas;

    public
    Avas()
    {
    }

    public List<Ava> getAvas()
    {
        return avas;
    }

    /**
     * Each AVA child becomes one list entry; until the list is set, getAvas returns null and
     * toString prints null.
     */
    @XmlElement(name = "AVA")
    public void setAvas(List<Ava> avas)
    {
        this.avas = avas;
    }

    @Override
    public String toString()
    {
        return "Avas [avas=" + avas + "]";
    }

}
