/*
 * Holds one JAXB-mapped AVA element: a validity date, an integer status and an amount, written in
 * that order.
 */
package de.valrotec.oneclick.commons.anfragen.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the child elements, and the empty name makes the type anonymous.
 */
@XmlType(name = "", propOrder =
{
        "gueltigkeit",
        "status",
        "betrag" })
@XmlRootElement(name = "AVA")
@SuppressWarnings("javadoc")
public class Ava
{
    private Date gueltigkeit;
    // As a primitive int, status reads as 0 when its element is absent, while betrag stays null.
    private int status;
    private Double betrag;

    // JAXB needs this no-argument constructor to create instances when unmarshalling.
    public
    Ava()
    {
    }

    public Date getGueltigkeit()
    {
        return gueltigkeit;
    }

    public void setGueltigkeit(Date gueltigkeit)
    {
        this.gueltigkeit = gueltigkeit;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Double getBetrag()
    {
        return betrag;
    }

    public void setBetrag(Double betrag)
    {
        this.betrag = betrag;
    }

}
