package com.vellerel.sgd.copiapega;

import com.vellerel.sgd.InicioAction;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.springframework.stereotype.Service;

@Service  // Marca esta clase como un servicio en Spring, indicando que proporciona lógica de negocio.
public class CopiaPegaManager {
    // Interface responsible for the configuration of a factory of application-managed
    // entity manager
    private EntityManagerFactory emf;

    // Interface entity manager : it can access data source
    private EntityManager entityMgr;

    // Propiedades para la conexión con el gestor de la base de datos.
    private Properties info = new Properties();

    public CopiaPegaManager() {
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
    } // end CopiaPegaManager()

    /**
     * The composite key is rebuilt from the argument's two ids. The result is null when no row
     * holds that pair, and the argument object itself is left unchanged.
     */
    public CopiaPega consultaCopiaPega(CopiaPega copiapega) {
	// Empezar la transacción
	entityMgr.getTransaction().begin();
	// Creamos un objeto clave compuesta a partir de los atributos de copiapega.
	CopiaPegaPK copiapegaPK = new CopiaPegaPK();
	copiapegaPK.copDocumentoId = copiapega.getCopDocumentoId();
	copiapegaPK.copUsuarioId = copiapega.getCopUsuarioId();
	// Consulta de copiapega
	copiapega = entityMgr.find(CopiaPega.class, copiapegaPK);
	// Terminar la transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
	return copiapega;
    } // end consultaCopiaPega

    /**
     * Matches copUsuarioId exactly, and a user with no rows gets an empty list.
     */
    public List<CopiaPega> listaCopiados(String usuarioId) {
	// Iniciar transacción
	entityMgr.getTransaction().begin();
	// Consulta
	List<CopiaPega> listacopiados = entityMgr
		.createQuery("from CopiaPega where copUsuarioId = :usuarioId", CopiaPega.class)
		.setParameter("usuarioId", usuarioId).getResultList();
	// Terminar transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
	return listacopiados;
    } // end listaCopiados


    /**
     * Every matching row is loaded just to be counted, and any count above zero yields true.
     */
    public boolean docEnCopia(int docId) {
	// Iniciar transaccion
	entityMgr.getTransaction().begin();
	// Consulta
	int numDocs = entityMgr.createQuery("from CopiaPega where copDocumentoId = '" + docId + "'", CopiaPega.class)
		.getResultList().size();
	// Terminar la transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
	if (numDocs == 0) {
	    return false;
	} else {
	    return true;
	}
    }// end docEnCopia

    /**
     * Both ids form the primary key, so the same document and user pair cannot be stored twice.
     */
    public void crearCopiaPega(CopiaPega copiapega) {
	// Empezar la transaccion
	entityMgr.getTransaction().begin();
	entityMgr.persist(copiapega);
	// Terminar la transaccion
	entityMgr.getTransaction().commit();
	entityMgr.close();
	emf.close();
    } // end crearCopiaPega

    /**
     * The argument's two ids are used as the key. If that pair is not stored, find returns null
     * and remove throws IllegalArgumentException.
     */
    public void borrarCopiaPega(CopiaPega copiapega) {
	// Empezar la transaccion
	try {
		entityMgr.getTransaction().begin();
		// Creamos un objeto clave compuesta a partir de los atributos de copiapega.
		CopiaPegaPK copiapegaPK = new CopiaPegaPK();
		copiapegaPK.copDocumentoId = copiapega.getCopDocumentoId();
		copiapegaPK.copUsuarioId = copiapega.getCopUsuarioId();
		// Realizamos el borrado del objeto copiapega consultado con la clave primaria
		copiapega = entityMgr.find(CopiaPega.class, copiapegaPK);
		entityMgr.remove(copiapega);
		// Terminar la transaccion
		entityMgr.getTransaction().commit();
	} finally {
		if (entityMgr.getTransaction().isActive())
			entityMgr.getTransaction().rollback();
		entityMgr.close();
		emf.close();
	}
    } // end borrarCopiaPega

} // end CopiaPegaManager
