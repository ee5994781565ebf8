package com.vellerel.sgd.usuario;

import com.vellerel.sgd.InicioAction;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

import org.springframework.stereotype.Service;

/**
 * Reads the persistence unit name from key "basedatos" in repositorio.properties.
 */
@Service
public class UsuarioManager
{
	private EntityManagerFactory emf;
	
	private EntityManager entityMgr;
	
	private EntityTransaction tx;
	
	private Properties info = new Properties();
	
	public UsuarioManager()
	{
		try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties"))
		{
			// The resource path is resolved relative to InicioAction's package. If loading fails,
			// the trace is printed and construction goes on with no properties set.
			info.load(propiedades);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		emf = Persistence.createEntityManagerFactory(info.getProperty("basedatos"));
		entityMgr = emf.createEntityManager();
		tx = entityMgr.getTransaction();
	}
	
	public Usuario consultaUsuario(String identUsuario)
	{
		tx.begin();
		
		// find returns null when no user has that identifier.
		Usuario usuario = entityMgr.find(Usuario.class, identUsuario);
		
		tx.commit();
		
		entityMgr.close();
		emf.close();
		
		return usuario;
	}
	
	public List<Usuario> listaUsuarios()
	{
		try
		{
			tx.begin();
		
			TypedQuery<Usuario> query = entityMgr.createQuery("from Usuario", Usuario.class);
			List<Usuario> result = query.getResultList();
		
			tx.commit();
		
			return result;
		}
		finally
		{
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	}
	
	public List<Usuario> listaUsuarios(String texto)
	{
		List<Usuario> usuarios;
		
		entityMgr.getTransaction().begin();
		
		usuarios = entityMgr.createQuery("from Usuario where usrAutenticacionId like :texto" + 
				" or usrNombre like :texto or usrApellidos like :texto", Usuario.class)
				.setParameter("texto", "%" + texto + "%").getResultList();
	
		entityMgr.getTransaction().commit();

		entityMgr.close();
		emf.close();
	
		return usuarios;
	}
	
	public List<Usuario> listaUsuariosRol(String rol)
	{
		List<Usuario> usuarios;
		
		entityMgr.getTransaction().begin();
		
		usuarios = entityMgr.createQuery("from Usuario where usrRol = :rol", Usuario.class)
				.setParameter("rol", rol).getResultList();
	
		entityMgr.getTransaction().commit();

		entityMgr.close();
		emf.close();
	
		return usuarios;
	}
	
	public List<Usuario> listaUsuarios(String rol, String texto)
	{
		List<Usuario> usuarios;
		
		entityMgr.getTransaction().begin();
		
		usuarios = entityMgr.createQuery("from Usuario " +
						"where usrRol = :rol and (usrAutenticacionId like :texto" + 
						" or usrNombre like :texto or usrApellidos like :texto)",
						Usuario.class)
						.setParameter("rol", rol)
						.setParameter("texto", "%" + texto + "%").getResultList();
	
		entityMgr.getTransaction().commit();

		entityMgr.close();
		emf.close();
	
		return usuarios;
	}
	
	public boolean existeUsuario(String identUsuario)
	{
		// Se conectan con el gestor de entidades
		entityMgr.getTransaction().begin();
		
		// Creamos el objeto query con los criterios de búsqueda y se ejecuta la consulta
		int numUsuarios = entityMgr.createQuery("from Usuario where usrAutenticacionId = :identUsuario", 
							Usuario.class).setParameter("identUsuario", identUsuario)
							.getResultList().size();
		
		// Se confirma la transacción
		entityMgr.getTransaction().commit();

		// Cerramos el gestor de entidades y la fábrica
		entityMgr.close();
		emf.close();
		
		// True when at least one row has this identifier.
		if (numUsuarios == 0)
			return false;
		else
			return true;
	}
	
	public Usuario crearUsuario(Usuario usuario)
	{
		// Se conectan con el gestor de entidades
		entityMgr.getTransaction().begin();
		
		// Insertamos el usuario en la base de datos
		entityMgr.persist(usuario);

		// Para confirmar la transacción siempre se necesita hacer un commit para almacenar 
		// los cambios (en este caso insert) en la base de datos.
		entityMgr.getTransaction().commit();

		// Cerramos el gestor de entidades y la fábrica
		entityMgr.close();
		emf.close();
		
		return usuario;
	}
	
	public void borrarUsuario(String usrIdentificador)
	{
		// Se conectan con el gestor de entidades
		try
		{
			entityMgr.getTransaction().begin();

			// Borramos el objeto usuario de la base de datos
			Usuario usuario = entityMgr.find(Usuario.class, usrIdentificador);
			entityMgr.remove(usuario);
		
			// Para confirmar la transacción siempre se necesita hacer un commit para almacenar 
			// los cambios (en este caso delete) en la base de datos.
			entityMgr.getTransaction().commit();
		}
		finally
		{
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			// Cerramos el gestor de entidades y la fábrica
			entityMgr.close();
			emf.close();
		}
	}
	
	public void modificarUsuario(Usuario usuario)
	{
		// Se conectan con el gestor de entidades
		entityMgr.getTransaction().begin();
		
		// Actualizamos el usuario en la base de datos
		entityMgr.merge(usuario);

		// Para confirmar la transacción siempre se necesita hacer un commit para almacenar 
		// los cambios (en este caso update) en la base de datos.
		entityMgr.getTransaction().commit();

		// Cerramos el gestor de entidades y la fábrica
		entityMgr.close();
		emf.close();
	}
}
