package com.vellerel.sgd.carpeta;

import com.vellerel.sgd.InicioAction;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.springframework.stereotype.Service;

/**
 * Every method below commits, then closes both the entity manager and the factory before
 * returning. An instance therefore serves exactly one call, and the next call needs a new
 * CarpetaManager.
 */
@Service  // Marca esta clase como un servicio en Spring, indicando que proporciona lógica de negocio.
public class CarpetaManager {
    // Interface responsible for the configuration of a factory of application-managed
    // entity manager
    private EntityManagerFactory emf;

    // Interface entity manager : it can access data source
    private EntityManager entityMgr;

    // Interface transaction
    private EntityTransaction tx;

    // Propiedades para la conexión con el gestor de la base de datos.
    private Properties info = new Properties();

    /**
     * Loads repositorio.properties from InicioAction's package, and its "basedatos" key names the
     * persistence unit. A read error is only printed, which leaves getProperty returning null.
     */
    public CarpetaManager() {
	try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties")) {
	    info.load(propiedades);
	} catch (IOException e) {
	    e.printStackTrace();
	}

	// createEntityManagerFactory("nombre obtenido del fichero persistence.xml").
	// It retrieves the connection with the data base specified in the file
	emf = Persistence.createEntityManagerFactory(info.getProperty("basedatos"));

	// The connection retrieved to other object
	entityMgr = emf.createEntityManager();

	// The transaction between the application and the data base manager belongs to
	// this object
	tx = entityMgr.getTransaction();
    } // end CarpetaManager()

    /**
     * Returns null when no folder has that id, because find does not throw for a missing row.
     */
    public Carpeta consultaCarpeta(int identCarpeta) {
	// Starts a transaction
	tx.begin();

	// Calls the persistence engine to search for an specific item. This method is
	// the equivalent to SELECT.
	Carpeta carpeta = entityMgr.find(Carpeta.class, identCarpeta);

	// Calls the persistence engine to write the data in the data base.
	// This is the equivalent to COMMIT
	tx.commit();

	entityMgr.close();
	emf.close();
	return carpeta;
    } // end consultaCarpeta

    /**
     * getSingleResult throws NoResultException when no folder has that name and
     * NonUniqueResultException when several share it.
     */
    public Carpeta getCarpeta(String carNombre) {
	// Empezamos la transacción
	try {
		entityMgr.getTransaction().begin();
		// Hacemos la consulta
		Carpeta carpeta = entityMgr.createQuery("from Carpeta where carNombre = :carNombre", Carpeta.class)
			.setParameter("carNombre", carNombre).getSingleResult();
		// Cerramos la transaccion
		entityMgr.getTransaction().commit();
		return carpeta;
	} finally {
		if (entityMgr.getTransaction().isActive())
			entityMgr.getTransaction().rollback();
		entityMgr.close();
		emf.close();
	}
    } // end getCarpeta

    public List<Carpeta> listaCarpetas() {
	// Starts a transaction
	tx.begin();

	// Calls the persistence engine to retrieves a list with all the folders
	List<Carpeta> listacarpetas = entityMgr.createQuery("from Carpeta", Carpeta.class).getResultList();

	/*
	 * Calls the persistence engine to write the data in the data base. This is the
	 * equivalent to COMMIT
	 */
	tx.commit();

	entityMgr.close();
	emf.close();
	return listacarpetas;
    } // end listaCarpetas

    /**
     * The text is wrapped in % wildcards, so "inf" becomes "%inf%" and matches a name or
     * description containing it. An empty string matches every non-null value, and a % or _ inside
     * the text also acts as a wildcard.
     */
    public List<Carpeta> listaCarpetas(String texto) {
	// Inicio transaccion
	entityMgr.getTransaction().begin();
	// Consulta por nombre o descripcion contenga
	List<Carpeta> carpetas = entityMgr.createQuery(
		"from Carpeta where carNombre like :texto or carDescripcion like :texto",
		Carpeta.class).setParameter("texto", "%" + texto + "%").getResultList();
	// Cierro transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
	return carpetas;
    } // end listaCarpetas(texto)

    public boolean existeCarpeta(String carNombre) {
	// Inicio transaccion
	entityMgr.getTransaction().begin();
	// Every matching row is loaded just to be counted, and any count above zero yields true.
	int numCarpetas = entityMgr.createQuery("from Carpeta where carNombre = :carNombre", Carpeta.class)
		.setParameter("carNombre", carNombre).getResultList().size();
	// Cierro transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();

	if (numCarpetas == 0) {
	    return false;
	} else {
	    return true;
	} // end if
    } // end existeCarpeta

    /**
     * The id is not generated, so carIdentificador must already be set, and an id that already
     * exists fails on persist or at commit.
     */
    public Carpeta crearCarpeta(Carpeta carpeta) {
	// Empezar la transaccion
	try {
		entityMgr.getTransaction().begin();

		entityMgr.persist(carpeta);

		// Terminar la transaccion
		entityMgr.getTransaction().commit();
		return carpeta;
	} finally {
		if (entityMgr.getTransaction().isActive())
			entityMgr.getTransaction().rollback();
		entityMgr.close();
		emf.close();
	}
    } // end crearCarpeta

    /**
     * If no folder has that id, find returns null and remove then throws IllegalArgumentException.
     */
    public void borrarCarpeta(int carIdentificador) {
	// Inicio transaccion
	try {
		entityMgr.getTransaction().begin();
		Carpeta carpeta;
		// Antes de borrar la carpeta debemos obtenerla.
		carpeta = entityMgr.find(Carpeta.class, carIdentificador);
		// Borro
		entityMgr.remove(carpeta);
		// Cierro transaccion
		entityMgr.getTransaction().commit();
	} finally {
		if (entityMgr.getTransaction().isActive())
			entityMgr.getTransaction().rollback();
		entityMgr.close();
		emf.close();
	}
    } // end borrarCarpeta

    /**
     * merge copies the state onto a managed instance and leaves the argument detached. An id that
     * is not yet stored is inserted rather than updated.
     */
    public void modificarCarpeta(Carpeta carpeta) {
	// Empezar la transaccion
	entityMgr.getTransaction().begin();
	// Modificación
	entityMgr.merge(carpeta);
	// Terminar la transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
    } // end modificarCarpeta
} // end CarpetaManager
