/*
 * Data access for Tipo and Atributo entities through a JPA EntityManager built from a persistence
 * unit named in a properties file. The constructor opens one factory and one manager, and each
 * method runs its work in a transaction on that manager. getTipo(String), getAtrColumna and
 * borrarTipo roll back in a finally block when an exception leaves the transaction active, and
 * they close both resources either way.
 */
package com.vellerel.sgd.tipo;

import com.vellerel.sgd.InicioAction;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.springframework.stereotype.Service;

/**
 * Each method ends by closing both the manager and the factory, so an instance serves one call.
 */
@Service
public class TipoManager {
	private EntityManagerFactory emf;
	private EntityManager entityMgr;
	private Properties info = new Properties();
	

	public TipoManager() {
		// The relative name is resolved against the package of InicioAction; an IOException is
		// only printed, so construction goes on to the factory call with whatever properties were
		// read.
		try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties")) {
        	info.load(propiedades);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// basedatos holds the persistence unit name that JPA looks up in persistence.xml.
		emf = Persistence.createEntityManagerFactory(info.getProperty("basedatos"));
		entityMgr = emf.createEntityManager();
		
	}
	
	public Tipo getTipo(int tipIdentificador) {
		entityMgr.getTransaction().begin();
		
		// find returns null when no row has this id, and that null is returned to the caller as
		// is.
		Tipo tipo = entityMgr.find(Tipo.class, tipIdentificador);
			
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return tipo;
	}
	
	public Tipo getTipo(String tipNombre) {
		try {
			entityMgr.getTransaction().begin();
		
			// getSingleResult throws when no Tipo or more than one Tipo has this name; the finally
			// block then rolls back and still closes both resources.
			Tipo tipo = entityMgr.createQuery("from Tipo where tipNombre = :tipNombre", Tipo.class).setParameter("tipNombre", tipNombre).getSingleResult();

		
			entityMgr.getTransaction().commit();
			return tipo;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	}
	
	public boolean existeTipo(String tipNombre) {
		entityMgr.getTransaction().begin();
		
		// Counts matches by loading them, so the result is true for one or more types with that
		// name.
		int numTipo = entityMgr.createQuery("from Tipo where tipNombre = :tipNombre", Tipo.class).setParameter("tipNombre", tipNombre).getResultList().size();
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		
		if (numTipo == 0) {
			return false;
		} else {
			return true;
		}
	
	}
	
	public String getAtrColumna(String atrNombre, int tipoId) {
		try {
			entityMgr.getTransaction().begin();
		
			// Same single-result rule as getTipo(String): exactly one attribute with this name
			// must exist for the given type id.
			Atributo atr =  entityMgr.createQuery("from Atributo where atrNombre = :atrNombre and atrTipoAsociado = :tipoId", Atributo.class)
					.setParameter("atrNombre", atrNombre).setParameter("tipoId", tipoId).getSingleResult();

		
			entityMgr.getTransaction().commit();
			return atr.getAtrColumna();
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	}
	
	public boolean existAtrTipo(String atrNombre, int tipIden) {
		entityMgr.getTransaction().begin();
		
		// The int type id is written into the query text while the name is bound; the result is
		// true when at least one matching attribute is found.
		int totalAtr = entityMgr.createQuery("from Atributo where atrNombre = :atrNombre and atrTipoAsociado = "+tipIden+"", Atributo.class)
				.setParameter("atrNombre", atrNombre).getResultList().size();

		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		
		if (totalAtr == 0) {
			return false;
		} else {
			return true;
		}
		
	}
	
	public List<Atributo> listaAtributos(int selectTipo) {
		entityMgr.getTransaction().begin();
		
		List<Atributo> atributos = entityMgr.createQuery("from Atributo where atrTipoAsociado = "+selectTipo, Atributo.class).getResultList();

		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return atributos;
	}
	
	public List<Tipo> listaTipos() {
		entityMgr.getTransaction().begin();
		
		List<Tipo> tipos = entityMgr.createQuery("from Tipo", Tipo.class).getResultList();
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return tipos;
	}
	
	public List<Tipo> listaTipos(String texto) {
		entityMgr.getTransaction().begin();
		
		// texto is wrapped in % on both sides, so "fac" becomes %fac% and matches any type whose
		// name or description contains it.
		List<Tipo> tipos = entityMgr.createQuery("from Tipo where tipNombre like :texto or tipDescripcion like :texto", Tipo.class)
				.setParameter("texto", "%"+texto+"%").getResultList();
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return tipos;
	}
	
	public Tipo crearTipo(Tipo tipo) {
		entityMgr.getTransaction().begin();
		
		// Tipo has no generated id, so the caller's tipIdentificador is the key written.
		entityMgr.persist(tipo);
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return tipo;
	}
	
	public void borrarTipo(int tipIdentificador) {
		try {
			entityMgr.getTransaction().begin();
		
			// An unknown id makes find return null and remove then throws
			// IllegalArgumentException, after which the finally block rolls back.
			Tipo tipo = entityMgr.find(Tipo.class, tipIdentificador);
			entityMgr.remove(tipo);
		
			entityMgr.getTransaction().commit();
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	}
	
	public void modificarTipo(Tipo tipo) {
		entityMgr.getTransaction().begin();
		
		// merge copies the state onto a managed instance, leaving the passed object detached; an
		// identifier with no row is inserted rather than updated.
		entityMgr.merge(tipo);
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
	}
	
	public Atributo crearAtributo(Atributo atributo) {
		entityMgr.getTransaction().begin();
		
		// Attributes of kind integer always store length 0; atrTipoAtributo must be non-null
		// because equals is called on it.
		if (atributo.getAtrTipoAtributo().equals("integer")) {
			atributo.setAtrLong(0);
		}
		// The provider assigns the generated id to this same object by commit, so the returned
		// instance carries its new key.
		entityMgr.persist(atributo);
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
		return atributo;	
	}
	
	public void borrarAtributosTipo(int atrTipoAsociado) {
		entityMgr.getTransaction().begin();
		
		// Loads every attribute of the given type and removes each one inside a single
		// transaction, so all removals are committed together.
		List<Atributo> atributos = entityMgr.createQuery("from Atributo where atrTipoAsociado = "+atrTipoAsociado, Atributo.class).getResultList();
		for (Atributo atributo : atributos) {
			entityMgr.remove(atributo);
		}
		
		entityMgr.getTransaction().commit();
		entityMgr.close();
		emf.close();
	}
	
}
