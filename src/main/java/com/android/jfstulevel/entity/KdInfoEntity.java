/*
 * Plain holder for nine text fields about one exam arrangement (Km, Kssj, Kdmc, Kdbh, Kcmc, Kch,
 * Zwh, Zkzh, Kddz), filled either by the no-argument constructor plus setters or by the
 * seven-argument constructor.
 */
package com.android.jfstulevel.entity;

public class KdInfoEntity
{

	private String Km;
	private String Kssj;
	private String Kdmc;
	private String Kdbh;
	private String Kcmc;
	private String Kch;
	private String Zwh;
	private String Zkzh;
	private String Kddz;

	public KdInfoEntity()
	{
		super();
	}

	/**
	 * Sets seven of the nine fields; Zkzh and Kddz stay null until their setters run.
	 */
	public KdInfoEntity(String km, String kssj, String kdmc, String kdbh,
			String kcmc, String kch, String zwh) {
		super();
		Km = km;
		Kssj = kssj;
		Kdmc = kdmc;
		Kdbh = kdbh;
		Kcmc = kcmc;
		Kch = kch;
		Zwh = zwh;
	}

	/**
	 * Getters return fields as stored, so unset values come back null rather than "".
	 */
	public String getKm()
	{
		return Km;
	}

	public void setKm(String km)
	{
		Km = km;
	}

	public String getKssj()
	{
		return Kssj;
	}

	public void setKssj(String kssj)
	{
		Kssj = kssj;
	}

	public String getKdmc()
	{
		return Kdmc;
	}

	public void setKdmc(String kdmc)
	{
		Kdmc = kdmc;
	}

	public String getKdbh()
	{
		return Kdbh;
	}

	public void setKdbh(String kdbh)
	{
		Kdbh = kdbh;
	}

	public String getKcmc()
	{
		return Kcmc;
	}

	public void setKcmc(String kcmc)
	{
		Kcmc = kcmc;
	}

	public String getKch()
	{
		return Kch;
	}

	public void setKch(String kch)
	{
		Kch = kch;
	}

	public String getZwh()
	{
		return Zwh;
	}

	public void setZwh(String zwh)
	{
		Zwh = zwh;
	}

	public String getZkzh() {
		return Zkzh;
	}

	public void setZkzh(String zkzh) {
		Zkzh = zkzh;
	}

	public String getKddz() {
		return Kddz;
	}

	public void setKddz(String kddz) {
		Kddz = kddz;
	}
	
	
}
