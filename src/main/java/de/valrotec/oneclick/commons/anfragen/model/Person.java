/*
 * JAXB model for a PERSON element with two optional children, RECHNUNGEN then AVAS, each
 * unmarshalled into its own wrapper object; a child that is absent leaves its field null.
 */
package de.valrotec.oneclick.commons.anfragen.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the properties defined by the getter/setter pairs, not the XML element names; an
 * unknown name makes JAXBContext creation fail.
 */
@XmlType(name = "", propOrder =
{
        "rechnungen",
        "avas" })
@XmlRootElement(name = "PERSON")
@SuppressWarnings("javadoc")
public class Person
{
    Rechnungen rechnungen;
    Avas avas;

    public
    Person()
    {
    }

    public Rechnungen getRechnungen()
    {
        return rechnungen;
    }

    @XmlElement(name = "RECHNUNGEN")
    public void setRechnungen(Rechnungen rechnungen)
    {
        this.rechnungen = rechnungen;
    }

    public Avas getAvas()
    {
        return avas;
    }

    @XmlElement(name = "AVAS")
    public void setAvas(Avas avas)
    {
        this.avas = avas;
    }

}
